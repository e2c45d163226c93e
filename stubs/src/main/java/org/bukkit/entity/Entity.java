// Stand-in for the Paper API, not the real one.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDismountEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

/** An entity; its passengers are carried to wherever it goes. */
public class Entity {
    private static int lastId;

    private final int id = ++lastId;
    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private final List<Entity> passengers = new ArrayList<>();
    private final PersistentDataContainer data = new PersistentDataContainer();
    private final EntityScheduler scheduler = new EntityScheduler(this);
    private Location location;
    private Entity vehicle;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean valid = true;
    private boolean persistent = true;
    private boolean invulnerable;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public UUID getUniqueId() { return uuid; }
    public String getName() { return type + "#" + id; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public EntityScheduler getScheduler() { return scheduler; }
    /**
     * Returns the stored vector itself, so changing it changes this entity's velocity, whereas
     * Bukkit returns a fresh copy.
     */
    public Vector getVelocity() { return velocity; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
    public boolean isValid() { return valid; }
    public void setPersistent(boolean persistent) { this.persistent = persistent; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public Entity getVehicle() { return vehicle; }
    public boolean isInsideVehicle() { return vehicle != null; }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    /** On the ground when the block under its feet is not air. */
    public boolean isOnGround() {
        // Only the one block under the feet is checked, so an entity standing on a block's edge
        // over air reads as airborne; Bukkit reports the server's own collision flag instead.
        return !getWorld().getBlockAt(location.getBlockX(), (int) Math.floor(location.getY() - 0.01), location.getBlockZ()).getType().isAir();
    }

    /** Moves this entity, and its passengers with it. */
    public void moveTo(Location to) {
        location = to.clone();
        for (Entity passenger : passengers) {
            Location seat = to.clone();
            seat.setYaw(passenger.location.getYaw());
            seat.setPitch(passenger.location.getPitch());
            passenger.moveTo(seat);
        }
    }

    public void setRotation(float yaw, float pitch) {
        location.setYaw(yaw);
        location.setPitch(pitch);
    }

    public CompletableFuture<Boolean> teleportAsync(Location loc) {
        if (vehicle != null) leaveVehicle();
        moveTo(loc);
        // Completes at once here, while Paper may complete the future on a later tick.
        return CompletableFuture.completedFuture(true);
    }

    /** Refused when the passenger is this entity, already rides it, or carries it somewhere below. */
    public boolean addPassenger(Entity passenger) {
        if (!valid || passenger == this || passenger.vehicle == this) return false;
        for (Entity e = this; e != null; e = e.vehicle) {
            if (e.vehicle == passenger) return false;
        }
        passenger.leaveVehicle();
        passenger.vehicle = this;
        passengers.add(passenger);
        moveTo(location);
        return true;
    }

    /** Fires EntityDismountEvent, as Paper does, with the passenger's vehicle already unset. */
    public boolean removePassenger(Entity passenger) {
        if (passenger.vehicle != this) return false;
        passenger.vehicle = null;
        Bukkit.getServer().getPluginManager().callEvent(new EntityDismountEvent(passenger, this));
        passengers.remove(passenger);
        return true;
    }

    public boolean leaveVehicle() { return vehicle != null && vehicle.removePassenger(this); }

    public boolean eject() {
        getPassengers().forEach(this::removePassenger);
        return !passengers.isEmpty();
    }

    public void remove() {
        if (!valid) return;
        valid = false;
        eject();
        leaveVehicle();
        getWorld().removeEntity(this);
    }

    @Override
    public String toString() {
        return getName() + " at " + location + ", vehicle " + (vehicle == null ? "none" : vehicle.getName())
                + ", passengers " + passengers.stream().map(Entity::getName).toList() + ", tags " + data.getKeys()
                + ", velocity " + velocity + (persistent ? "" : ", non-persistent") + (invulnerable ? ", invulnerable" : "");
    }
}
