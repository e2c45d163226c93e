/*
 * Ties seating and throwing to territories from the TAN API. Two lowest-priority handlers run
 * before other listeners. They cancel a sit on a block, or a throw whose landing spot lies in a
 * territory where the player is neither member nor ally. A move handler ejects passengers and
 * leaves the vehicle when a stacked or seated player crosses into a chunk whose relation reads as
 * war, enemy or hostile. Building the listener also starts a repeating task that gives seated
 * players regeneration inside a territory they belong to. Any exception during a lookup is
 * swallowed, and the event is left as it was.
 */
package com.daldaren.sit;

import java.util.Optional;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.tan.api.TanAPI;
import org.tan.api.interfaces.TanPlayer;
import org.tan.api.interfaces.territory.TanTerritory;

public class TanHookListener implements Listener {

    private final main plugin;
    private final TanAPI api;

    public TanHookListener(main plugin) {
        this.plugin = plugin;
        this.api = TanAPI.getInstance();
        startTavernBuffTask();
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerTrySit(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        // The flag defaults to false, so this check stays on unless the config turns it off.
        if (plugin.getConfig().getBoolean("allow-sitting-in-enemy-towns", false)) return;

        Player player = event.getPlayer();
        if (event.getClickedBlock() == null) return;
        // Only a click that sits is checked.
        if (listener.seatYaw(event) == null) return;
        Chunk chunk = event.getClickedBlock().getChunk();

        try {
            // An unclaimed chunk gives an empty Optional, and the click goes ahead.
            Optional<TanTerritory> territoryOpt = api.getClaimManager().getTerritoryOfChunk(chunk);
            if (territoryOpt.isPresent()) {
                TanTerritory territory = territoryOpt.get();
                TanPlayer tanPlayer = api.getPlayerManager().get(player);

                boolean isMember = territory.isPlayerIn(player);
                // The relation is compared by name, so any relation whose name contains ALLY
                // counts as an ally.
                boolean isAlly = territory.getRelationWith(tanPlayer).name().contains("ALLY");

                if (!isMember && !isAlly) {
                    // Cancelling at LOWEST priority means handlers at later priorities see the
                    // click already refused.
                    event.setCancelled(true);
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent("§cYou cannot rest on private property!"));
                }
            }
        } catch (Exception e) { }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerTryYeet(PlayerInteractEvent event) {
        if (event.getAction() != Action.LEFT_CLICK_AIR && event.getAction() != Action.LEFT_CLICK_BLOCK) return;
        if (plugin.getConfig().getBoolean("allow-yeeting-into-enemy-towns", false)) return;

        Player player = event.getPlayer();
        if (player.getPassengers().isEmpty()) return;

        // The landing chunk is estimated as 10 blocks along the look direction, whatever the real
        // throw distance; looking level north from z = 0 gives z = -10.
        Chunk landingChunk = player.getLocation().add(player.getLocation().getDirection().multiply(10)).getChunk();

        try {
            Optional<TanTerritory> territoryOpt = api.getClaimManager().getTerritoryOfChunk(landingChunk);
            if (territoryOpt.isPresent()) {
                TanTerritory territory = territoryOpt.get();
                TanPlayer tanPlayer = api.getPlayerManager().get(player);

                boolean isMember = territory.isPlayerIn(player);
                boolean isAlly = territory.getRelationWith(tanPlayer).name().contains("ALLY");

                if (!isMember && !isAlly) {
                    event.setCancelled(true);
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent("§cYou cannot throw players into enemy territory!"));
                }
            }
        } catch (Exception e) { }
    }

    @EventHandler
    public void onPlayerMoveIntoWarzone(PlayerMoveEvent event) {
        if (!plugin.getConfig().getBoolean("dismount-in-warzones", true)) return;
        // Only moves that cross a chunk boundary are checked, which skips the territory lookup for
        // most movement.
        if (event.getFrom().getChunk().equals(event.getTo().getChunk())) return; // Optimisation

        Player player = event.getPlayer();
        // Players who neither carry anyone nor ride anything are not affected.
        if (player.getPassengers().isEmpty() && player.getVehicle() == null) return;

        try {
            Optional<TanTerritory> territoryOpt = api.getClaimManager().getTerritoryOfChunk(event.getTo().getChunk());
            if (territoryOpt.isPresent()) {
                TanTerritory territory = territoryOpt.get();
                TanPlayer tanPlayer = api.getPlayerManager().get(player);
                
                String diplomacyState = territory.getRelationWith(tanPlayer).name();
                // Hostility is decided by substring: WAR, ENEMY or HOSTILE anywhere in the
                // relation name.
                boolean isWarzone = diplomacyState.contains("WAR") || diplomacyState.contains("ENEMY") || diplomacyState.contains("HOSTILE");

                if (isWarzone) {
                    // Ejecting drops this player's passengers, and leaving the vehicle takes them
                    // off any seat or player beneath them.
                    player.eject();
                    player.leaveVehicle();
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent("§cSitting & Stacking is disabled in hostile zones!"));
                }
            }
        } catch (Exception e) { }
    }

    private void startTavernBuffTask() {
        // The flag is read only once, when the listener is built; changing it later does not start
        // or stop the timer.
        if (!plugin.getConfig().getBoolean("enable-town-tavern-buff", true)) return;

        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // Any vehicle counts here, not only seats.
                    if (player.getVehicle() == null) continue; // Doit être assis

                    try {
                        Optional<TanTerritory> territoryOpt = api.getClaimManager().getTerritoryOfChunk(player.getLocation().getChunk());
                        if (territoryOpt.isPresent()) {
                            TanTerritory territory = territoryOpt.get();
                            // Only members of the territory get the effect, not allies.
                            if (territory.isPlayerIn(player)) {
                                player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, 0, true, false));
                            }
                        }
                    } catch (Exception e) {}
                }
            }
        }.runTaskTimer(plugin, 100L, 100L);
    }
}
