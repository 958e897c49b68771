// Stand-in for org.bukkit.Server: the console server's state (its folder, players, one flat world,
// plug-in manager, services, commands, scheduler) and the output where everything is printed.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface and its task scheduling is reached through getScheduler(), but
 * this is a class that holds the scheduled tasks itself.
 */
public class Server {

    private static final class Task {
        private final JavaPlugin plugin;
        private final Runnable runnable;
        private final long period;
        private long next;

        private Task(JavaPlugin plugin, Runnable runnable, long next, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private final File worldContainer;
    private final PrintStream out;
    private final World world = new World(this);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Logger logger;
    private long currentTick;

    public Server(File worldContainer, PrintStream out) {
        this.worldContainer = worldContainer;
        this.out = out;
        this.logger = createLogger("Server");
    }

    /** Prints one line without its colour codes. */
    public void print(String line) {
        out.println(line.replaceAll("§[0-9a-fk-orx]", ""));
    }

    public Logger createLogger(String name) {
        Logger named = Logger.getAnonymousLogger();
        named.setUseParentHandlers(false);
        named.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return named;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getWorldContainer() {
        return worldContainer;
    }

    /**
     * Bukkit looks worlds up by name or lists them, but this server has just the one world.
     */
    public World getWorld() {
        return world;
    }

    public Map<String, Player> getPlayers() {
        return players;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Map<String, Command> getCommands() {
        return commands;
    }

    /** The first run comes on the tick after the delay, at the earliest the next tick. */
    public void runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        tasks.add(new Task(plugin, runnable, currentTick + Math.max(1, delay), Math.max(1, period)));
    }

    /**
     * Bukkit's scheduler cancels by task id, but here every task scheduled with this same Runnable
     * instance is dropped.
     */
    public void cancelTask(Runnable runnable) {
        tasks.removeIf(task -> task.runnable == runnable);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /** Each tick moves the projectiles, then runs the tasks that are due. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            world.tick();
            for (Task task : new ArrayList<>(tasks)) {
                if (task.next > currentTick || !tasks.contains(task)) {
                    continue;
                }
                task.next += task.period;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    logger.severe("A task of " + task.plugin.getName() + " failed: " + e);
                }
            }
        }
    }
}
