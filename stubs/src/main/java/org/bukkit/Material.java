// Stand-in for the Paper API, not the real one.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Campfire;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;

public enum Material {
    /**
     * Only six of Bukkit's materials exist here.
     */
    AIR, STONE, OAK_STAIRS, OAK_SLAB, CAMPFIRE, STICK;

    public boolean isAir() { return this == AIR; }

    public BlockData createBlockData() {
        if (name().endsWith("_STAIRS")) return new Stairs(this);
        if (name().endsWith("_SLAB")) return new Slab(this);
        return this == CAMPFIRE ? new Campfire(this) : new BlockData(this);
    }
}
