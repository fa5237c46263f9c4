// Stand-in for the Minecraft server's API (Bukkit 1.12), written for this plugin; see README.md.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Hands events to the listeners that plugins registered. */
public class PluginManager {

  private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

  /** Registers the listener's @EventHandler methods. */
  public void registerEvents(Listener listener, JavaPlugin plugin) {
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class)) {
        handlers.add(new AbstractMap.SimpleEntry<>(listener, method));
      }
    }
  }

  /** Hands the event to each handler that takes it, in EventPriority order. */
  public void callEvent(Event event) {
    for (EventPriority priority : EventPriority.values()) {
      for (Map.Entry<Listener, Method> handler : handlers) {
        Method method = handler.getValue();
        if (method.getAnnotation(EventHandler.class).priority() == priority
            && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(handler.getKey(), event);
          } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause());
          }
        }
      }
    }
  }
}
