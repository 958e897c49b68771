// Stand-in for org.bukkit.scheduler.BukkitRunnable: a task that the server's ticks run.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        Bukkit.getServer().runTaskTimer(plugin, this, delay, period);
    }

    public void cancel() {
        Bukkit.getServer().cancelTask(this);
    }
}
