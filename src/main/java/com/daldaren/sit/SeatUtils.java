/*
 * Seats a player on an invisible marker armor stand, placed either at a clicked block or at the
 * player's own feet. The seat turns to face a nearby lit campfire, and it is pushed out over a
 * ledge when the block in front drops away. The player's location before sitting is kept in a
 * shared map and read back by the nested dismount listener. That listener deletes the seat and
 * returns the player to the stored spot, or steps them back from the ledge if the seat was
 * dangling. Spawning and the rotation timer go through the region scheduler at the seat location,
 * and cleanup removes every tagged seat in loaded worlds.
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

public class SeatUtils {

    /**
     * Built at class load, so main.getInstance() must already be set when SeatUtils is first
     * used.
     */
    public static final NamespacedKey SEAT_KEY = new NamespacedKey(main.getInstance(), "sit_chair");
    /**
     * This key is set only on seats that hang over a drop, so the dismount listener can tell them
     * apart.
     */
    public static final NamespacedKey DANGLE_KEY = new NamespacedKey(main.getInstance(), "sit_dangle"); // Marque un siège au bord du vide

    /**
     * Keyed by player. The sit method fills it, and entries are removed on a failed mount or on
     * dismount.
     */
    private static final Map<UUID, Location> previousLocations = new ConcurrentHashMap<>();
    private static final boolean IS_MODERN_OFFSET;
    
    static {
        String version = Bukkit.getBukkitVersion();
        // The server version string selects which set of default height offsets below is used.
        IS_MODERN_OFFSET = version.contains("1.21") || version.contains("26") || version.contains("1.20.5") || version.contains("1.20.6");
    }

    public static void sit(Player player, Location baseLocation, float yaw) {
        // A player already riding something, including another seat, is left alone.
        if (player.isInsideVehicle()) return;

        Location seatLoc = baseLocation.clone();
        // A block column different from the player's own counts as sitting on a block; the
        // player's own column counts as sitting on the ground.
        final boolean isBlockSit = seatLoc.getBlockX() != player.getLocation().getBlockX() || seatLoc.getBlockZ() != player.getLocation().getBlockZ();
        
		float finalYaw = yaw;
			Block center = seatLoc.getBlock();
			
			// Scans an 11 by 5 by 11 box around the seat block in x, then y, then z order. The
			// first lit campfire in that order wins, which is not necessarily the nearest one.
			search:
			for (int x = -5; x <= 5; x++) {
				for (int y = -2; y <= 2; y++) { // Regarder légèrement au-dessus et en dessous
					for (int z = -5; z <= 5; z++) {
						Block b = center.getRelative(x, y, z);
						if (b.getBlockData() instanceof Campfire campfire && campfire.isLit()) {
							// Calcule l'angle vers la source de chaleur
							double dx = b.getX() - seatLoc.getX();
							double dz = b.getZ() - seatLoc.getZ();
							// On calcule l'angle pour faire face au feu
							finalYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
							break search; // On prend le premier trouvé et on s'arrête
						}
					}
				}
			}
        
        seatLoc.setYaw(finalYaw);

        boolean isDangling = false;
        // Flattening the direction to the horizontal means that looking up or down does not change
        // the edge check or the ledge push.
        Vector faceDir = seatLoc.getDirection().setY(0).normalize();
        double defBlock = IS_MODERN_OFFSET ? 1.0 : 0.5;
        double defDangle = IS_MODERN_OFFSET ? 0.35 : -0.15;
        double defGround = IS_MODERN_OFFSET ? 0.0 : -0.5;

        if (isBlockSit) {
            double blockY = main.getInstance().getConfig().getDouble("block-sit-y-offset", defBlock);
            // Centres the seat on the block and raises it by the configured height, or by the
            // version-based default.
            seatLoc.add(0.5, blockY, 0.5);

            // Each component is rounded to the nearest whole block, so facing (0.7, 0, -0.7) checks
            // the neighbour at (1, -1) and facing north (-1.2e-16, 0, -1) the one at (0, -1).
            Block inFront = seatLoc.getBlock().getRelative((int) Math.round(faceDir.getX()), 0, (int) Math.round(faceDir.getZ()));
            boolean isEdge = true;
            // The spot counts as a ledge only if the block in front and the three blocks below it
            // are all air.
            for (int i = 0; i < 4; i++) {
                if (!inFront.getRelative(0, -i, 0).getType().isAir()) { isEdge = false; break; }
            }

            if (isEdge) {
                double dangleY = main.getInstance().getConfig().getDouble("dangle-sit-y-offset", defDangle);
                // Moves the seat a quarter block toward the drop so the legs hang over it, then
                // applies the dangle height.
                seatLoc.add(faceDir.multiply(0.25)).add(0, dangleY, 0);
                isDangling = true; // C'est une jambe qui pend !
            }
        } else {
            double groundY = main.getInstance().getConfig().getDouble("ground-sit-y-offset", defGround);
            seatLoc.add(0, groundY, 0);
        }

        // The location is stored before scheduling, so the dismount listener can return the player
        // here.
        previousLocations.put(player.getUniqueId(), player.getLocation());
        
        boolean finalDangling = isDangling;
        runAtLocation(seatLoc, () -> {
            World world = seatLoc.getWorld();
            if (world == null) return;

            ArmorStand seat = (ArmorStand) world.spawnEntity(seatLoc, EntityType.ARMOR_STAND);
            // Because the seat is not saved with the chunk, seats still present when a chunk
            // unloads do not come back with it.
            seat.setPersistent(false);
            seat.getPersistentDataContainer().set(SEAT_KEY, PersistentDataType.BYTE, (byte) 1);
            
            // --- MARQUEUR DE JAMBE PENDANTE ---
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

            // If mounting fails, both the seat and the stored location are discarded, so nothing
            // is left behind.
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
        Bukkit.getRegionScheduler().runAtFixedRate(main.getInstance(), loc, task -> {
            // The timer stops itself once the seat is gone or empty; nothing else cancels it.
            if (!seat.isValid() || seat.getPassengers().isEmpty()) { task.cancel(); return; }
            // Every 10 ticks, after a first delay of 10, the seat turns to match the rider's yaw
            // with pitch 0.
            seat.setRotation(seat.getPassengers().get(0).getLocation().getYaw(), 0);
        }, 10L, 10L);
    }

    private static void runAtLocation(Location loc, Runnable task) {
        // The region scheduler runs the task on the thread that owns the region containing the
        // location.
        Bukkit.getRegionScheduler().execute(main.getInstance(), loc, task);
    }

    public static void cleanup() {
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntitiesByClass(ArmorStand.class)) {
                // Only stands tagged with the seat key are removed; other armor stands are left
                // untouched.
                if (entity.getPersistentDataContainer().has(SEAT_KEY, PersistentDataType.BYTE)) {
                    entity.remove();
                }
            }
        }
    }

    // --- TÉLÉPORTATION SPÉCIALE POUR LES JAMBES ---
    public static class DismountListener implements Listener {
        private final main plugin;
        public DismountListener(main plugin) { this.plugin = plugin; }

        @EventHandler
        public void onDismount(EntityDismountEvent event) {
            Entity vehicle = event.getDismounted();
            // Only seats created by sit carry this key, so other vehicles are ignored.
            if (vehicle.getPersistentDataContainer().has(SEAT_KEY, PersistentDataType.BYTE)) {
                boolean wasDangling = vehicle.getPersistentDataContainer().has(DANGLE_KEY, PersistentDataType.BYTE);
                Location vehicleLoc = vehicle.getLocation();
                // The seat is removed whoever dismounts, whether or not a location is stored.
                vehicle.remove();

                if (event.getEntity() instanceof Player player) {
                    if (previousLocations.containsKey(player.getUniqueId())) {
                        Location safeReturn = previousLocations.remove(player.getUniqueId());
                        
                        // Si c'était un sit au bord du vide (jambe pendante), on téléporte le joueur
                        // en retrait du bord et un peu plus haut
                        if (wasDangling) {
                            // The seat stands a quarter block from its block's centre toward the
                            // drop, whichever way the swivel has turned it. The player goes one
                            // block toward the centre and 1.5 up.
                            Vector awayFromLedge = new Vector(vehicleLoc.getBlockX() + 0.5 - vehicleLoc.getX(), 0, vehicleLoc.getBlockZ() + 0.5 - vehicleLoc.getZ()).normalize();
                            // Example: a seat at x = bx + 0.5, z = bz + 0.25 gives the vector (0,
                            // 0, 0.25), which normalises to (0, 0, 1). The player lands one block
                            // toward +z and 1.5 above the seat.
                            safeReturn = vehicleLoc.add(awayFromLedge).add(0, 1.5, 0);
                        }
                        player.teleportAsync(safeReturn);
                    } else {
                        // Without a stored location, the player is lifted in place by the
                        // configured amount, 0.75 by default.
                        double offset = plugin.getConfig().getDouble("dismount-y-offset", 0.75);
                        player.teleportAsync(player.getLocation().add(0, offset, 0));
                    }
                }
            }
        }
    }
}
