// Stand-in for the Paper API, not the real one.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    String getName();

    boolean hasPermission(String name);

    void sendMessage(Component message);
}
