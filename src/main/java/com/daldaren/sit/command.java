/*
 * Handles the sit command. A first argument of "reload" reloads the config for any sender holding
 * sit.reload, console included. Any other call seats a player who holds sit.command and stands on
 * the ground, at their own position and facing. Every path except a successful sit replies with a
 * message.
 */
package com.daldaren.sit;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class command implements CommandExecutor {

    private final main plugin;

    public command(main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {
        // Handle Reload
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            // The permission check lives inside the reload branch, so a player without sit.reload
            // who types reload is refused and not seated.
            if (!sender.hasPermission("sit.reload")) {
                sender.sendMessage(Component.text("You do not have permission to use this command.", NamedTextColor.RED));
                return true;
            }
            plugin.reloadConfig();
            sender.sendMessage(Component.text("SIT configuration reloaded!", NamedTextColor.GREEN));
            return true;
        }

        // Handle Sit
        if (sender instanceof Player player) {
            if (!player.hasPermission("sit.command")) {
                player.sendMessage(Component.text("You do not have permission to sit.", NamedTextColor.RED));
                return true;
            }

            // Passing the player's own location makes SeatUtils.sit see matching block X/Z and treat
            // this as a ground sit.
            if (player.isOnGround()) {
                SeatUtils.sit(player, player.getLocation(), player.getLocation().getYaw());
            } else {
                player.sendMessage(Component.text("You must be on the ground to sit down.", NamedTextColor.RED));
            }
            return true;
        }

        // Reached only by non-player senders who did not ask for reload.
        sender.sendMessage(Component.text("Only players can sit!", NamedTextColor.RED));
        return true; // Return true so bukkit doesn't spam the help menu
    }
}
