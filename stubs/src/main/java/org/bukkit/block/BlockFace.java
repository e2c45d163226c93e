// Stand-in for the Paper API, not the real one.
package org.bukkit.block;

public enum BlockFace { NORTH, EAST, SOUTH, WEST }
