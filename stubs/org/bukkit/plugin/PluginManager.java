// Stand-in for the Bukkit API's org.bukkit.plugin.PluginManager: registers listeners and calls every
// @EventHandler method (private ones too) of the event's class, in registration order.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class PluginManager {
    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(EventHandler.class) && params.length == 1
                    && Event.class.isAssignableFrom(params[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, params[0]));
            }
        }
    }

    // Exceptions thrown by a handler reach the caller; checked ones are wrapped in a RuntimeException.
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            // As on a server, an event reaches the handlers of its own class only (a teleport does not
            // reach move handlers), but damage by an entity is damage too.
            if (handler.type != event.getClass()
                    && !(handler.type == EntityDamageEvent.class && event instanceof EntityDamageEvent)) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private record Handler(Listener listener, Method method, Class<?> type) {
    }
}
