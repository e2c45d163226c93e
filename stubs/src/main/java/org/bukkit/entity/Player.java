// Stand-in for the Paper API, not the real one.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

/** A player; what it is sent is printed with its name. */
public class Player extends Entity implements CommandSender {
    private final String name;
    private final boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<PotionEffect> effects = new ArrayList<>();
    private boolean sneaking;

    public Player(String name, Location location, boolean op) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.op = op;
    }

    @Override public String getName() { return name; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    public PlayerInventory getInventory() { return inventory; }
    public List<PotionEffect> getActivePotionEffects() { return List.copyOf(effects); }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.removeIf(e -> e.getType() == effect.getType());
        return effects.add(effect);
    }

    /** Sets a permission for this player alone, over its plugin.yml default. */
    public void setPermission(String name, boolean value) { permissions.put(name, value); }

    @Override
    public boolean hasPermission(String name) {
        // An unset permission falls back to the server's default for an op or non-op, with none of
        // Bukkit's permission attachments or child permissions.
        return permissions.getOrDefault(name, Bukkit.getServer().hasDefaultPermission(name, op));
    }

    @Override
    public void sendMessage(Component message) {
        // Prints the plain text to the server's output instead of sending it to a client, so
        // colours and other formatting are dropped.
        Bukkit.getServer().print("[message to " + name + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public void sendActionBar(Component message) {
        Bukkit.getServer().print("[action bar to " + name + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            Bukkit.getServer().print("[" + position.name().toLowerCase().replace('_', ' ') + " to " + name + "] "
                    + BaseComponent.toPlainText(components));
        }
    }

    @Override
    public String toString() {
        return super.toString() + ", sneaking " + sneaking + ", holding " + inventory.getItemInMainHand().getType()
                + ", effects " + effects;
    }
}
