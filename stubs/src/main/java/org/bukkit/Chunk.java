// Stand-in for the Paper API, not the real one.
package org.bukkit;

/** A 16 by 16 column of a world; equal when world and chunk coordinates match. */
public record Chunk(World getWorld, int getX, int getZ) {}
