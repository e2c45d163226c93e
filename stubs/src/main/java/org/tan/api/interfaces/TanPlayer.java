// Stand-in for the TownsAndNations API, not the real one.
package org.tan.api.interfaces;

import java.util.UUID;

public record TanPlayer(UUID getUUID) {}
