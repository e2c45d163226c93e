/*
 * Seats a player on an invisible marker armor stand. sit turns the player toward the first lit
 * campfire found nearby and picks a ground sit, a block sit or a ledge sit that dangles over a
 * drop. It spawns the stand through the region scheduler and stores where the player stood.
 * DismountListener removes a tagged stand when its rider leaves and sends the player back to that
 * spot, or beside the ledge. cleanup removes tagged stands from all worlds.
 */
package com.daldaren.sit;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Campfire;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDismountEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;

public class utils {

    public static final NamespacedKey SEAT_KEY = new NamespacedKey(main.getInstance(), "sit_chair");
    public static final NamespacedKey DANGLE_KEY = new NamespacedKey(main.getInstance(), "sit_dangle");
    /**
     * Player UUID to where they stood before sitting; filled by sit, removed when mounting fails
     * or on dismount.
     */
    private static final Map<UUID, Location> previousLocations = new ConcurrentHashMap<>();

    public static void sit(Player player, Location baseLocation, float yaw) {
        // A player already riding something is not seated again, which keeps one stored location
        // per player.
        if (player.isInsideVehicle()) return;

        Location seatLoc = baseLocation.clone();
        // A player in block (10, 64, 10) clicking a stair at (11, 64, 10) gets a block sit, while
        // a base location in their own column gives a ground sit.
        boolean isBlockSit = seatLoc.getBlockX() != player.getLocation().getBlockX() 
                          || seatLoc.getBlockZ() != player.getLocation().getBlockZ();

        float finalYaw = yaw;
        Block center = seatLoc.getBlock();
        
        // The scan covers 11 by 5 by 11 blocks around the base and stops at the first lit campfire
        // in x, then y, then z order, which need not be the nearest.
        outerLoop:
        for (int x = -5; x <= 5; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -5; z <= 5; z++) {
                    Block b = center.getRelative(x, y, z);
                    if (b.getBlockData() instanceof Campfire campfire) {
                        if (campfire.isLit()) {
                            double dx = b.getX() - seatLoc.getX();
                            double dz = b.getZ() - seatLoc.getZ();
                            // atan2(-dx, dz) matches the game's yaw, where 0 faces +Z and -90
                            // faces +X: a campfire 3 blocks toward +X gives dx 3, dz 0 and yaw
                            // -90.
                            finalYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
                            break outerLoop; 
                        }
                    }
                }
            }
        }
        seatLoc.setYaw(finalYaw);

        boolean isDangling = false;
        // Zeroing Y and renormalising drops the pitch, so the edge test looks horizontally.
        Vector faceDir = seatLoc.getDirection().setY(0).normalize();

        if (isBlockSit) {
            // Read Y-offset from config
            double blockY = main.getInstance().getConfig().getDouble("block-sit-y-offset", 0.5);
            seatLoc.add(0.5, blockY, 0.5); 
            
            // Rounding picks the neighbouring block the seat faces: yaw 0 gives (0, 0, 1), the
            // block toward +Z, and yaw 45 gives (-1, 0, 1), a diagonal neighbour.
            Block inFront = seatLoc.getBlock().getRelative((int) Math.round(faceDir.getX()), 0, (int) Math.round(faceDir.getZ()));

            boolean isEdge = true;
            // A ledge needs that block and the three below it, four in all, to be air; any non-air
            // one leaves a normal block sit.
            for (int i = 0; i < 4; i++) {
                if (!inFront.getRelative(0, -i, 0).getType().isAir()) {
                    isEdge = false;
                    break;
                }
            }

            if (isEdge) {
                // Read dangle Y-offset from config
                double dangleY = main.getInstance().getConfig().getDouble("dangle-sit-y-offset", -0.15);
                // The seat moves a quarter block toward the drop and then by the dangle offset,
                // -0.15 by default.
                seatLoc.add(faceDir.multiply(0.25)).add(0, dangleY, 0); 
                isDangling = true;
            }
        } else {
            // Read ground Y-offset from config
            double groundY = main.getInstance().getConfig().getDouble("ground-sit-y-offset", -0.5);
            seatLoc.add(0, groundY, 0);
        }

        // The location is stored before the seat exists, because the spawn runs later on the
        // region's thread; a failed mount removes it again.
        previousLocations.put(player.getUniqueId(), player.getLocation());

        final boolean finalDangling = isDangling;
        runAtLocation(seatLoc, () -> {
            World world = seatLoc.getWorld();
            if (world == null) return;

            ArmorStand seat = (ArmorStand) world.spawnEntity(seatLoc, EntityType.ARMOR_STAND);
            // A non-persistent seat is not saved with its chunk, and the marker flag set below
            // gives it no hitbox.
            seat.setPersistent(false);
            seat.getPersistentDataContainer().set(SEAT_KEY, PersistentDataType.BYTE, (byte) 1);
            
            if (finalDangling) {
                seat.getPersistentDataContainer().set(DANGLE_KEY, PersistentDataType.BYTE, (byte) 1);
            }

            seat.setVisible(false);
            seat.setGravity(false);
            seat.setSmall(true);
            seat.setMarker(true);
            seat.setBasePlate(false);
            seat.setInvulnerable(true);

            player.setSneaking(false);

            // If the player cannot be mounted, the stand is removed at once so no empty seat is
            // left.
            if (!seat.addPassenger(player)) {
                seat.remove();
                previousLocations.remove(player.getUniqueId());
            } else {
                if (main.getInstance().getConfig().getBoolean("enable-fluid-rotation", true)) {
                    startSwivelTask(seat, seatLoc);
                }
            }
        });
    }

    private static void startSwivelTask(ArmorStand seat, Location loc) {
        // Every 10 ticks, starting after 10, the seat copies its rider's yaw; the task is tied to
        // the seat's starting location and cancels itself once the seat is gone or empty.
        Bukkit.getRegionScheduler().runAtFixedRate(main.getInstance(), loc, (task) -> {
            if (!seat.isValid() || seat.getPassengers().isEmpty()) {
                task.cancel();
                return;
            }
            Entity passenger = seat.getPassengers().get(0);
            seat.setRotation(passenger.getLocation().getYaw(), 0);
        }, 10L, 10L); 
    }

    private static void runAtLocation(Location loc, Runnable task) {
        Bukkit.getRegionScheduler().execute(main.getInstance(), loc, task);
    }

    public static void cleanup() {
        // Checks every armor stand in every world and removes those carrying SEAT_KEY, whether or
        // not someone sits on them.
        for (World world : Bukkit.getWorlds()) {
            for (ArmorStand as : world.getEntitiesByClass(ArmorStand.class)) {
                if (as.getPersistentDataContainer().has(SEAT_KEY, PersistentDataType.BYTE)) {
                    as.remove();
                }
            }
        }
    }

    public static class DismountListener implements Listener {
        private final main plugin;

        public DismountListener(main plugin) {
            this.plugin = plugin;
        }

        @EventHandler
        public void onDismount(EntityDismountEvent event) {
            Entity vehicle = event.getDismounted();

            // Any dismount from a tagged stand removes it, whatever made the rider leave.
            if (vehicle.getPersistentDataContainer().has(SEAT_KEY, PersistentDataType.BYTE)) {
                boolean wasDangling = vehicle.getPersistentDataContainer().has(DANGLE_KEY, PersistentDataType.BYTE);
                Location vehicleLoc = vehicle.getLocation(); 
                vehicle.remove();

                if (event.getEntity() instanceof Player player) {
                    // A stored location is used once and removed; with none stored, the player is
                    // only lifted by the dismount offset, 0.75 blocks by default.
                    if (previousLocations.containsKey(player.getUniqueId())) {
                        Location safeReturn = previousLocations.remove(player.getUniqueId());

                        if (wasDangling) {
                            // A ledge sitter is placed one block from the seat toward its block's
                            // centre, away from the drop, and 1.5 up, instead of at the stored spot.
                            Vector awayFromLedge = new Vector(vehicleLoc.getBlockX() + 0.5 - vehicleLoc.getX(), 0, vehicleLoc.getBlockZ() + 0.5 - vehicleLoc.getZ()).normalize();
                            // A seat at (10.75, 64.35, 5.5) gives (-0.25, 0, 0), normalised to
                            // (-1, 0, 0), so the player lands at (9.75, 65.85, 5.5).
                            safeReturn = vehicleLoc.add(awayFromLedge).add(0, 1.5, 0);
                        }
                        player.teleportAsync(safeReturn);
                    } else {
                        // Dismount boost from config
                        double offset = plugin.getConfig().getDouble("dismount-y-offset", 0.75);
                        player.teleportAsync(player.getLocation().add(0, offset, 0));
                    }
                }
            }
        }
    }
}
