// Stand-in for the Paper API, not the real one.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends Entity {
    /**
     * These flags feed only toString here, while in Bukkit they change how the stand looks and
     * moves.
     */
    private boolean visible = true, gravity = true, small, marker, basePlate = true;

    public ArmorStand(Location location) { super(EntityType.ARMOR_STAND, location); }

    public void setVisible(boolean visible) { this.visible = visible; }
    public void setGravity(boolean gravity) { this.gravity = gravity; }
    public void setSmall(boolean small) { this.small = small; }
    public void setMarker(boolean marker) { this.marker = marker; }
    public void setBasePlate(boolean basePlate) { this.basePlate = basePlate; }

    @Override
    public String toString() {
        return super.toString() + (visible ? "" : ", invisible") + (gravity ? "" : ", no gravity") + (small ? ", small" : "")
                + (marker ? ", marker" : "") + (basePlate ? "" : ", no base plate");
    }
}
