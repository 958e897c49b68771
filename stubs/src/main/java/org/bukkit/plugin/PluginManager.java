// Stand-in for org.bukkit.plugin.PluginManager: event handlers of the enabled plug-in, and disabling.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record Handler(JavaPlugin plugin, Listener listener, Method method, EventPriority priority) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            // Only the annotation's priority is kept, so ignoreCancelled is not honoured and,
            // unlike Bukkit, a handler also receives events that are already cancelled.
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method, annotation.priority()));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                Bukkit.getLogger().severe("Could not pass " + event.getClass().getSimpleName() + " to "
                        + handler.plugin().getName() + ": " + cause);
            }
        }
    }

    /** Disables the plug-in once and drops its listeners, commands and tasks. */
    public void disablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            plugin.setEnabled(false);
            plugin.onDisable();
        }
        handlers.removeIf(handler -> handler.plugin() == plugin);
        plugin.getServer().getCommands().values().removeIf(command -> command.getPlugin() == plugin);
        plugin.getServer().cancelTasks(plugin);
    }
}
