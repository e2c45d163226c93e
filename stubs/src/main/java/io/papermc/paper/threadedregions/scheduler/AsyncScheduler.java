// Stand-in for the Paper API, not the real one.
package io.papermc.paper.threadedregions.scheduler;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Runs on the server's tick clock too, its times turned into ticks at 20 a second. */
public class AsyncScheduler {
    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long initialDelay, long period, TimeUnit unit) {
        return Bukkit.getServer().schedule(plugin, task, unit.toMillis(initialDelay) / 50, unit.toMillis(period) / 50);
    }
}
