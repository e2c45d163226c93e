// Stand-in for the Paper API, not the real one.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** A world whose blocks are air unless set, and the entities in it. */
public class World {
    private final String name;
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) { this.name = name; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public BlockData getBlockData(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), Material.AIR.createBlockData());
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        if (data.getMaterial().isAir()) blocks.remove(List.of(x, y, z));
        else blocks.put(List.of(x, y, z), data);
    }

    public Entity spawnEntity(Location loc, EntityType type) {
        // Only armor stands get their own class; any other type spawns a plain Entity, where
        // Bukkit makes the type's subclass.
        Entity entity = type == EntityType.ARMOR_STAND ? new ArmorStand(loc) : new Entity(type, loc);
        entities.add(entity);
        return entity;
    }

    public void addEntity(Entity entity) { entities.add(entity); }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        return entities.stream().filter(cls::isInstance).map(cls::cast).toList();
    }

    @Override
    public String toString() { return name; }
}
