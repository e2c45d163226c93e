// Stand-in for the Paper API, not the real one.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/** A task on the server's tick clock: it runs once, or every period ticks until cancelled. */
public class ScheduledTask implements BukkitTask {
    private final Plugin plugin;
    private final Consumer<ScheduledTask> body;
    private final long period;
    private long nextTick;
    private boolean cancelled;

    public ScheduledTask(Plugin plugin, Consumer<ScheduledTask> body, long firstTick, long period) {
        this.plugin = plugin;
        this.body = body;
        this.nextTick = firstTick;
        this.period = period;
    }

    public Plugin getOwningPlugin() { return plugin; }

    @Override
    public void cancel() { cancelled = true; }

    /** Runs the task if it is due at this tick; false once it is done. */
    public boolean tick(long now) {
        if (!cancelled && now >= nextTick) {
            body.accept(this);
            if (period <= 0) return false;
            nextTick += period;
        }
        return !cancelled;
    }
}
