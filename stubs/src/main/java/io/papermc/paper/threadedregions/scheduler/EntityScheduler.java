// Stand-in for the Paper API, not the real one.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;

/** Runs tasks that follow one entity; once the entity is gone, the retired callback runs instead. */
public class EntityScheduler {
    private final Entity entity;

    public EntityScheduler(Entity entity) { this.entity = entity; }

    public ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired) {
        if (!entity.isValid()) return null;
        return Bukkit.getServer().schedule(plugin, t -> {
            if (entity.isValid()) task.accept(t);
            else if (retired != null) retired.run();
        }, 1, 0);
    }
}
