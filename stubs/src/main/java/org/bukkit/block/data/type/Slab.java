// Stand-in for the Paper API, not the real one.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 * Unlike Bukkit's Slab, this stub has no waterlogged state.
 */
public class Slab extends BlockData {
    public enum Type { TOP, BOTTOM, DOUBLE }

    private Type type = Type.BOTTOM;

    public Slab(Material material) { super(material); }

    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }

    @Override
    public String toString() { return super.toString() + "[type=" + type + "]"; }
}
