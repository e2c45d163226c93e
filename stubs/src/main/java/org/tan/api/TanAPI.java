// Stand-in for the TownsAndNations API, not the real one.
package org.tan.api;

import java.util.HashMap;
import java.util.Map;

import org.tan.api.getters.TanClaimManager;
import org.tan.api.getters.TanPlayerManager;
import org.tan.api.interfaces.territory.TanTerritory;

public class TanAPI {
    private static TanAPI instance;

    private final TanClaimManager claimManager = new TanClaimManager();
    private final TanPlayerManager playerManager = new TanPlayerManager();
    private final Map<String, TanTerritory> towns = new HashMap<>();

    /** Set when the TownsAndNations stand-in plug-in is enabled; null otherwise. */
    public static TanAPI getInstance() { return instance; }

    public static void enable() { instance = new TanAPI(); }

    public TanClaimManager getClaimManager() { return claimManager; }
    public TanPlayerManager getPlayerManager() { return playerManager; }

    /** The town of that name, made on first use. */
    public TanTerritory getTown(String name) { return towns.computeIfAbsent(name, n -> new TanTerritory()); }
}
