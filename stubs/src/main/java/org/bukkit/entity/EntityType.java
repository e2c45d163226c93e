// Stand-in for the Paper API, not the real one.
package org.bukkit.entity;

public enum EntityType { ARMOR_STAND, PLAYER }
