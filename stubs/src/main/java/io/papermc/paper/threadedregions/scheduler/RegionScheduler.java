// Stand-in for the Paper API, not the real one.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

/** One region: the whole world, run on the server's tick clock. */
public class RegionScheduler {
    /** Runs the task on the next tick. */
    public void execute(Plugin plugin, Location location, Runnable run) {
        Bukkit.getServer().schedule(plugin, t -> run.run(), 1, 0);
    }

    public ScheduledTask runAtFixedRate(Plugin plugin, Location location, Consumer<ScheduledTask> task, long initialDelayTicks, long periodTicks) {
        return Bukkit.getServer().schedule(plugin, task, initialDelayTicks, periodTicks);
    }
}
