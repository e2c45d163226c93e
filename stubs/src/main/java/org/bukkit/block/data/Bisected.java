// Stand-in for the Paper API, not the real one.
package org.bukkit.block.data;

public interface Bisected {
    enum Half { TOP, BOTTOM }

    Half getHalf();

    void setHalf(Half half);
}
