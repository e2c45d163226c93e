// Stand-in for the Paper API, not the real one.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/** A place in a world; its data is read from and written to the world. */
public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public int getX() { return x; }
    public int getZ() { return z; }

    public Material getType() { return getBlockData().getMaterial(); }

    public BlockData getBlockData() { return world.getBlockData(x, y, z); }

    public void setBlockData(BlockData data) { world.setBlockData(x, y, z, data); }

    public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Chunk getChunk() { return getLocation().getChunk(); }
}
