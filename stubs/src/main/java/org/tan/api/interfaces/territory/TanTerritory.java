// Stand-in for the TownsAndNations API, not the real one.
package org.tan.api.interfaces.territory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.tan.api.enums.EDiplomacyState;
import org.tan.api.interfaces.TanPlayer;

/** A town: its members, and its relation with each player (NEUTRAL where none is set). */
public class TanTerritory {
    private final Set<UUID> members = new HashSet<>();
    private final Map<UUID, EDiplomacyState> relations = new HashMap<>();

    public boolean isPlayerIn(Player player) { return members.contains(player.getUniqueId()); }

    public EDiplomacyState getRelationWith(TanPlayer player) {
        return relations.getOrDefault(player.getUUID(), EDiplomacyState.NEUTRAL);
    }

    public void addMember(Player player) { members.add(player.getUniqueId()); }

    public void setRelation(Player player, EDiplomacyState state) { relations.put(player.getUniqueId(), state); }
}
