// Stand-in for the Paper API, not the real one.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class Campfire extends BlockData {
    private boolean lit = true;

    public Campfire(Material material) { super(material); }

    public boolean isLit() { return lit; }
    public void setLit(boolean lit) { this.lit = lit; }

    @Override
    public String toString() { return super.toString() + "[lit=" + lit + "]"; }
}
