/*
 * Lets players stack on one another. Right-clicking a player with an empty hand mounts the clicker
 * on the target, or, when sneaking, picks the target up. A left-click throws the first passenger,
 * and starting to sneak drops the whole stack above the player. Two UUID-keyed maps hold expiry
 * times in milliseconds: one lets a thrown player be caught by a right-click within 3 seconds, the
 * other keeps a sneak from dropping a freshly picked-up player for 1 second.
 */
package com.daldaren.sit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;

public class stacklistener implements Listener {

    private final main plugin;
    
    /**
     * Clicker UUID to the time before which a sneak will not drop passengers; set on pickup,
     * removed by the first sneak after it expires.
     */
    private final Map<UUID, Long> pickupGracePeriod = new ConcurrentHashMap<>();
    /**
     * Thrown entity UUID to the time before which it can be caught; an entry is removed only on a
     * catch, and an old one simply fails the time check.
     */
    private final Map<UUID, Long> thrownPlayers = new ConcurrentHashMap<>();

    public stacklistener(main plugin) {
        this.plugin = plugin;
    }

    private void sendActionBar(Player player, String message) {
        player.sendActionBar(Component.text(message, NamedTextColor.GOLD));
    }

    @EventHandler
    public void onPlayerClickPlayer(PlayerInteractEntityEvent event) {
        // Only handle the main hand, so the event doesn't run twice
        if (event.getHand() != EquipmentSlot.HAND) return;

        if (!(event.getRightClicked() instanceof Player target)) return;

        Player clicker = event.getPlayer();
        UUID targetId = target.getUniqueId();

        // Catch Thrown Player Logic
        if (thrownPlayers.containsKey(targetId) && System.currentTimeMillis() < thrownPlayers.get(targetId)
                && plugin.getConfig().getBoolean("allow-catching", true)) {
            // The catch is tested before the empty-hand check, so a player holding an item can
            // still catch; removing the entry lets one throw be caught once.
            thrownPlayers.remove(targetId);
            clicker.addPassenger(target);
            sendActionBar(clicker, "Caught " + target.getName() + "!");
            return;
        }

        // Must have an empty main hand
        if (!clicker.getInventory().getItemInMainHand().getType().isAir()) return;

        // Pickup Logic (Sneak + Click)
        if (clicker.isSneaking()) {
            if (!plugin.getConfig().getBoolean("allow-picking-up", true)) return;
            if (!clicker.hasPermission("sit.pickup")) return;
            if (!clicker.getPassengers().isEmpty()) return;
            if (target.getVehicle() != null) return;

            target.setSneaking(false);

            // The 1000 ms window starts here, so sneaking again within 1 second does not drop the
            // target just picked up.
            pickupGracePeriod.put(clicker.getUniqueId(), System.currentTimeMillis() + 1000);
            clicker.addPassenger(target);
            sendActionBar(clicker, "Picked up " + target.getName());
            return;
        }

        // Sit on Player Logic (Click)
        if (!plugin.getConfig().getBoolean("allow-player-sitting", true)) return;
        if (!clicker.hasPermission("sit.player")) return;

        // Prevent circular stacking: if the target is already riding the clicker, do nothing.
        if (plugin.getConfig().getBoolean("prevent-circular-stacking", true)) {
            if (clicker.getPassengers().contains(target)) return;
        }

        clicker.setSneaking(false);
        target.setSneaking(false);
        // The clicker rides on top of the target; the circular check only looks at the clicker's
        // direct passengers, one level down.
        target.addPassenger(clicker);
    }

    @EventHandler
    public void onLeftClick(PlayerInteractEvent event) {
        if (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) {
            Player thrower = event.getPlayer();
            // Hooker's refusal denies the item in hand; a click on air arrives with its block side
            // denied, so isCancelled() would stop every toss.
            if (event.useItemInHand() == Event.Result.DENY) return;
            
            if (!plugin.getConfig().getBoolean("allow-tossing", true)) return;
            if (thrower.getPassengers().isEmpty()) return;

            // Only the first passenger is thrown; anyone riding on that passenger stays attached
            // and flies with them.
            Entity passenger = thrower.getPassengers().get(0);

            thrower.removePassenger(passenger);
            // Horizontal speed follows the view and vertical speed is forced to 0.5: looking level
            // toward +Z gives (0, 0.5, 1.5), while looking straight down gives (0, -1.5, 0) reset
            // to (0, 0.5, 0), a toss straight up.
            passenger.setVelocity(thrower.getLocation().getDirection().multiply(1.5).setY(0.5));

            thrownPlayers.put(passenger.getUniqueId(), System.currentTimeMillis() + 3000);
            sendActionBar(thrower, "Yeeted " + passenger.getName() + "!");
        }
    }

    @EventHandler
    public void onPlayerSneak(PlayerToggleSneakEvent event) {
        // Only the press that starts sneaking counts, not the release.
        if (!event.isSneaking()) return;

        Player player = event.getPlayer();
        if (player.getPassengers().isEmpty()) return;
        
        UUID playerId = player.getUniqueId();

        if (pickupGracePeriod.containsKey(playerId)) {
            if (System.currentTimeMillis() < pickupGracePeriod.get(playerId)) {
                return; 
            }
            // An expired entry is cleared here, so the grace applies once per pickup.
            pickupGracePeriod.remove(playerId);
        }

        breakStack(player);
        sendActionBar(player, "Dropped passenger.");
    }

    private void breakStack(Entity entity) {
        // The loop walks a copy of the passenger list so removals do not disturb it, and each
        // passenger's own riders are detached first, depth-first, so the whole stack comes apart.
        List<Entity> passengers = new ArrayList<>(entity.getPassengers());

        for (Entity passenger : passengers) {
            if (!passenger.getPassengers().isEmpty()) {
                breakStack(passenger); 
            }
            entity.removePassenger(passenger);
        }
    }
}
