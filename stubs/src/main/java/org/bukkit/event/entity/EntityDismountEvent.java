// Stand-in for the Paper API, not the real one.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** Fired when an entity gets off its vehicle. */
public class EntityDismountEvent extends Event {
    private final Entity entity, dismounted;

    public EntityDismountEvent(Entity what, Entity dismounted) {
        this.entity = what;
        this.dismounted = dismounted;
    }

    public Entity getEntity() { return entity; }
    public Entity getDismounted() { return dismounted; }
}
