// Stand-in for the Paper API, not the real one.
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration, amplifier;
    private final boolean ambient, particles;

    /**
     * Unlike Bukkit, a null type is not rejected here.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this.type = type; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.particles = particles;
    }

    public PotionEffectType getType() { return type; }

    @Override
    public String toString() {
        return type + " " + (amplifier + 1) + " for " + duration + " ticks" + (ambient ? ", ambient" : "") + (particles ? "" : ", no particles");
    }
}
