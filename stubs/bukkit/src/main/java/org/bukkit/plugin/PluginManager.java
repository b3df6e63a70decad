// Bukkit stand-in.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler info, JavaPlugin plugin) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods, inherited ones included, are found here; Bukkit also registers
        // non-public handlers declared on the class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) handlers.add(new Handler(listener, method, info, plugin));
        }
        handlers.sort(Comparator.comparing(h -> h.info.priority()));
    }

    public void unregister(JavaPlugin plugin) { handlers.removeIf(h -> h.plugin == plugin); }

    public <T extends Event> T callEvent(T event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.method.getParameterTypes()[0].isInstance(event) || h.info.ignoreCancelled() && event.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e.getCause() == null ? e : e.getCause();
                Bukkit.getServer().print("error", "Could not pass " + event.getClass().getSimpleName() + " to " + h.plugin.getName() + ": " + cause);
            }
        }
        return event;
    }
}
