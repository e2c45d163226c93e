// Stand-in for the TownsAndNations API, not the real one.
package org.tan.api.getters;

import org.bukkit.entity.Player;
import org.tan.api.interfaces.TanPlayer;

public class TanPlayerManager {
    public TanPlayer get(Player player) { return new TanPlayer(player.getUniqueId()); }
}
