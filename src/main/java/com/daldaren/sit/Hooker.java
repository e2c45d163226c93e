/*
 * Enforces TanAPI territory claims on sitting and stacking. Two interact handlers cancel a sit on
 * a claimed block, or a left-click toss aimed into a claimed chunk, when the player is neither a
 * member of that territory nor allied with it. A move handler strips riders and vehicles when a
 * player enters a chunk whose territory is at war with them or has them under embargo. A repeating
 * task gives regeneration to riding players inside their own territory. Each territory lookup is
 * wrapped in a try block, and any exception is swallowed, so a failed lookup leaves the action
 * alone.
 */
package com.daldaren.sit;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.tan.api.TanAPI;
import org.tan.api.enums.EDiplomacyState;
import org.tan.api.interfaces.TanPlayer;
import org.tan.api.interfaces.territory.TanTerritory;

public class Hooker implements Listener {
    private final main plugin;
    private final TanAPI api;

    public Hooker(main plugin) {
        this.plugin = plugin;
        this.api = TanAPI.getInstance();
        // The tavern-buff switch is read only here, so a later config reload neither starts nor
        // stops the task.
        startTavernBuffTask();
    }

    /**
     * LOWEST priority runs this before NORMAL-priority handlers of the same event, so a refused
     * sit is already cancelled when they see it.
     */
    @EventHandler(priority = EventPriority.LOWEST) 
    public void onPlayerTrySit(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (plugin.getConfig().getBoolean("allow-sitting-in-enemy-towns", false)) return;

        Player player = event.getPlayer();
        if (event.getClickedBlock() == null) return;
        // Only a click that sits is checked.
        if (listener.seatYaw(event) == null) return;

        // The claim is taken from the clicked block's chunk, not the player's, so a sit across a
        // claim border follows the block's owner.
        Chunk chunk = event.getClickedBlock().getChunk();

        try {
            Optional<TanTerritory> territoryOpt = api.getClaimManager().getTerritoryOfChunk(chunk);

            if (territoryOpt.isPresent()) {
                TanTerritory territory = territoryOpt.get();
                TanPlayer tanPlayer = api.getPlayerManager().get(player);

                // Membership or an ALLIANCE relation is enough; any other relation, neutral
                // included, is refused.
                boolean isMember = territory.isPlayerIn(player);
                EDiplomacyState relation = territory.getRelationWith(tanPlayer);
                boolean isAlly = (relation == EDiplomacyState.ALLIANCE);

                if (!isMember && !isAlly) {
                    event.setCancelled(true); // Stop the sit!
                    player.sendActionBar(Component.text("You cannot rest on private property!", NamedTextColor.RED));
                }
            }
        } catch (Exception ignored) {}
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerTryYeet(PlayerInteractEvent event) {
        if (event.getAction() != Action.LEFT_CLICK_AIR && event.getAction() != Action.LEFT_CLICK_BLOCK) return;
        if (plugin.getConfig().getBoolean("allow-yeeting-into-enemy-towns", false)) return;

        Player player = event.getPlayer();
        if (player.getPassengers().isEmpty()) return; // Nothing to throw

        // Estimate where the passenger lands (10 blocks ahead)
        Location targetLoc = player.getLocation().add(player.getLocation().getDirection().multiply(10));
        // getDirection is a unit vector that includes pitch, so the point can sit above or below
        // the player: looking level toward +Z from (0, 64, 0) gives (0, 64, 10), which lies in
        // chunk (0, 0).
        Chunk chunk = targetLoc.getChunk();

        try {
            Optional<TanTerritory> territoryOpt = api.getClaimManager().getTerritoryOfChunk(chunk);
            
            if (territoryOpt.isPresent()) {
                TanTerritory territory = territoryOpt.get();
                TanPlayer tanPlayer = api.getPlayerManager().get(player);

                boolean isMember = territory.isPlayerIn(player);
                EDiplomacyState relation = territory.getRelationWith(tanPlayer);
                boolean isAlly = (relation == EDiplomacyState.ALLIANCE);

                if (!isMember && !isAlly) {
                    event.setCancelled(true); // Stop the throw!
                    player.sendActionBar(Component.text("You cannot throw players into enemy territory!", NamedTextColor.RED));
                }
            }
        } catch (Exception ignored) {}
    }

    @EventHandler
    public void onPlayerMoveIntoWarzone(PlayerMoveEvent event) {
        if (!plugin.getConfig().getBoolean("dismount-in-warzones", true)) return;
        // The claim lookup runs only on moves that cross a chunk border, not on every step.
        if (event.getFrom().getChunk().equals(event.getTo().getChunk())) return;

        Player player = event.getPlayer();
        // Players who neither carry anyone nor ride anything are skipped; a seated player still
        // passes, because a seat is a vehicle.
        if (player.getPassengers().isEmpty() && player.getVehicle() == null) return;

        try {
            Optional<TanTerritory> territoryOpt = api.getClaimManager().getTerritoryOfChunk(event.getTo().getChunk());

            if (territoryOpt.isPresent()) {
                TanTerritory territory = territoryOpt.get();
                TanPlayer tanPlayer = api.getPlayerManager().get(player);

                EDiplomacyState relation = territory.getRelationWith(tanPlayer);
                // Membership is not consulted here; only WAR or EMBARGO triggers the dismount.
                boolean isWarzone = (relation == EDiplomacyState.WAR || relation == EDiplomacyState.EMBARGO);

                if (isWarzone) {
                    player.eject();
                    player.leaveVehicle();
                    player.sendActionBar(Component.text("Sitting & Stacking is disabled in hostile zones!", NamedTextColor.RED));
                }
            }
        } catch (Exception ignored) {}
    }

    private void startTavernBuffTask() {
        if (!plugin.getConfig().getBoolean("enable-town-tavern-buff", true)) return;

        // Every 5 seconds, first after 5, the async task walks the online players and hands each
        // check to that player's own scheduler, so the lookup and potion call run where the player
        // is owned.
        Bukkit.getAsyncScheduler().runAtFixedRate(plugin, (task) -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                player.getScheduler().run(plugin, (t) -> {
                    if (player.getVehicle() == null) return;
                    try {
                        Optional<TanTerritory> territoryOpt = api.getClaimManager().getTerritoryOfChunk(player.getLocation().getChunk());
                        if (territoryOpt.isPresent()) {
                            TanTerritory territory = territoryOpt.get();
                            if (territory.isPlayerIn(player)) {
                                player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, 0, true, false));
                            }
                        }
                    } catch (Exception ignored) {}
                }, null);
            }
        }, 5L, 5L, TimeUnit.SECONDS);
    }
}
