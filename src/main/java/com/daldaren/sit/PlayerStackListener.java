/*
 * Lets players stack on each other: right-clicking another player either mounts the clicker on
 * them or, while sneaking, lifts them onto the clicker. A left-click throws the carried passenger,
 * and starting to sneak drops the whole stack. Two deadline maps tie the handlers together. A
 * pickup writes a one-second grace time that the sneak handler reads, so the sneak held during
 * pickup does not instantly drop the target. A throw writes a three-second window in which the
 * click handler lets a clicker catch the flying player. Config flags and permissions gate each
 * action.
 */
package com.daldaren.sit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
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

public class PlayerStackListener implements Listener {
    private final main plugin;
    private final Map<UUID, Long> pickupGracePeriod = new ConcurrentHashMap<>();
    // Garder une trace des joueurs lancés pour "attraper" en l'air
    private final Map<UUID, Long> thrownPlayers = new ConcurrentHashMap<>(); 

    public PlayerStackListener(main plugin) { this.plugin = plugin; }

    private void sendActionBar(Player player, String message) {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.GOLD + message));
    }

    @EventHandler
    public void onPlayerClickPlayer(PlayerInteractEntityEvent event) {
        // Bukkit fires this event once for each hand; keeping only the main hand stops one click
        // from acting twice.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (!(event.getRightClicked() instanceof Player target)) return;
        Player clicker = event.getPlayer();

        // --- LOGIQUE DE "CATCH IN MIDAIR" ---
        UUID targetId = target.getUniqueId();
        // Catching is tested before the empty-hand, sneak and permission checks, so a clicker can
        // catch with something in hand. An entry whose time has passed stays in the map and simply
        // compares false.
        if (thrownPlayers.containsKey(targetId) && System.currentTimeMillis() < thrownPlayers.get(targetId)) {
            // With catching turned off, the entry is kept and the click falls through to the
            // normal sit or pickup rules.
            if (plugin.getConfig().getBoolean("allow-catching", true)) {
                thrownPlayers.remove(targetId);
                clicker.addPassenger(target);
                sendActionBar(clicker, "Caught " + target.getName() + "!");
                return;
            }
        }

        // Sitting and picking up both need an empty main hand; only catching skips this check.
        if (!clicker.getInventory().getItemInMainHand().getType().isAir()) return;

        if (clicker.isSneaking()) {
            if (!plugin.getConfig().getBoolean("allow-picking-up", true)) return;
            if (!clicker.hasPermission("sit.pickup")) return;
            // A clicker already carrying someone, or a target already riding something, cannot
            // start a new pickup.
            if (!clicker.getPassengers().isEmpty()) return;
            if (target.getVehicle() != null) return;

            target.setSneaking(false);
            // Until this time, one second from now, the sneak handler ignores new sneak presses by
            // this clicker.
            pickupGracePeriod.put(clicker.getUniqueId(), System.currentTimeMillis() + 1000);
            clicker.addPassenger(target);
            sendActionBar(clicker, "Picked up " + target.getName());
        } else {
            if (!plugin.getConfig().getBoolean("allow-player-sitting", true)) return;
            if (!clicker.hasPermission("sit.player")) return;
            // Only the direct case is blocked: if the target already rides on the clicker, the
            // clicker may not sit on them.
            if (plugin.getConfig().getBoolean("prevent-circular-stacking", true) && clicker.getPassengers().contains(target)) return;

            clicker.setSneaking(false);
            target.setSneaking(false);
            target.addPassenger(clicker);
        }
    }

    // --- LANCEMENT + TRACKING ---
    @EventHandler
    public void onLeftClick(PlayerInteractEvent event) {
        if (event.getAction() != Action.LEFT_CLICK_AIR && event.getAction() != Action.LEFT_CLICK_BLOCK) return;

        Player thrower = event.getPlayer();
        // A refused throw arrives with the item in hand denied.
        if (event.useItemInHand() == Event.Result.DENY) return;
        
        // TanHookListener's LOWEST-priority handler runs before this one and cancels a throw that
        // would land in foreign territory, which is why the denied check above sees it.
        if (!plugin.getConfig().getBoolean("allow-tossing", true)) return;
        if (thrower.getPassengers().isEmpty()) return;

        // Only the first passenger is thrown, and anyone riding that passenger goes with them.
        Entity passenger = thrower.getPassengers().get(0);
        thrower.removePassenger(passenger);

        // Looking level north gives (0, 0.5, -1.5); pitch never changes the 0.5 lift.
        passenger.setVelocity(thrower.getLocation().getDirection().multiply(1.5).setY(0.5));

        // On l'enregistre comme "lancé" pour 3 secondes
        thrownPlayers.put(passenger.getUniqueId(), System.currentTimeMillis() + 3000);

        sendActionBar(thrower, "Yeeted " + passenger.getName() + "!");
    }

    @EventHandler
    public void onPlayerSneak(PlayerToggleSneakEvent event) {
        // Only pressing sneak starts a drop; releasing it does nothing.
        if (!event.isSneaking()) return;
        Player player = event.getPlayer();
        if (player.getPassengers().isEmpty()) return;

        UUID playerId = player.getUniqueId();
        if (pickupGracePeriod.containsKey(playerId)) {
            // Inside the grace window the press is ignored and the entry is kept. Once the window
            // has passed, the entry is removed, so an expired entry is checked at most once.
            if (System.currentTimeMillis() < pickupGracePeriod.get(playerId)) return;
            pickupGracePeriod.remove(playerId);
        }
        breakStack(player);
        sendActionBar(player, "Dropped passenger.");
    }

    private void breakStack(Entity entity) {
        // The copy keeps the loop from changing the live passenger list while iterating over it.
        List<Entity> passengers = new ArrayList<>(entity.getPassengers());
        for (Entity passenger : passengers) {
            // The removal is depth-first, so for a tower where A carries B and B carries C, C is
            // removed from B first, then B from A.
            if (!passenger.getPassengers().isEmpty()) breakStack(passenger);
            entity.removePassenger(passenger);
        }
    }
}
