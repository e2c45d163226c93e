// Stand-in for the Paper API, not the real one.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;

/** Facing is the side of the stair's back. */
public class Stairs extends BlockData implements Bisected {
    private BlockFace facing = BlockFace.NORTH;
    private Half half = Half.BOTTOM;

    public Stairs(Material material) { super(material); }

    public BlockFace getFacing() { return facing; }
    public void setFacing(BlockFace facing) { this.facing = facing; }
    @Override public Half getHalf() { return half; }
    @Override public void setHalf(Half half) { this.half = half; }

    @Override
    public String toString() { return super.toString() + "[facing=" + facing + ",half=" + half + "]"; }
}
