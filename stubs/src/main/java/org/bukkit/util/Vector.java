// Stand-in for the Paper API, not the real one.
package org.bukkit.util;

public class Vector {
    private double x, y, z;

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockZ() { return (int) Math.floor(z); }

    public Vector setY(double y) { this.y = y; return this; }

    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }

    public Vector normalize() { return multiply(1 / Math.sqrt(x * x + y * y + z * z)); }

    /**
     * Bukkit prints x,y,z unrounded, while this stub rounds to two places inside parentheses.
     */
    @Override
    public String toString() { return String.format("(%.2f, %.2f, %.2f)", x, y, z); }
}
