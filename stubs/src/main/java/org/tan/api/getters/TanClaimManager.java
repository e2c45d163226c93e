// Stand-in for the TownsAndNations API, not the real one.
package org.tan.api.getters;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Chunk;
import org.tan.api.interfaces.territory.TanTerritory;

public class TanClaimManager {
    private final Map<Chunk, TanTerritory> claims = new HashMap<>();

    public Optional<TanTerritory> getTerritoryOfChunk(Chunk chunk) { return Optional.ofNullable(claims.get(chunk)); }

    public void claim(Chunk chunk, TanTerritory territory) { claims.put(chunk, territory); }
}
