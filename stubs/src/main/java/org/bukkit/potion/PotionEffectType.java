// Stand-in for the Paper API, not the real one.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION");

    private final String name;

    private PotionEffectType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
