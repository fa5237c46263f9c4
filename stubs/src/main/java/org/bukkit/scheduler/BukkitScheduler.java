// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.scheduler;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks later on the server's main thread. */
public class BukkitScheduler {

  private final ScheduledExecutorService mainThread;

  public BukkitScheduler(ScheduledExecutorService mainThread) {
    this.mainThread = mainThread;
  }

  /** Runs the task on the main thread after delay ticks, 20 ticks a second. */
  public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
    mainThread.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
  }
}
