// Stand-in for the Bukkit API (org.bukkit.plugin.RegisteredListener): one @EventHandler method with its priority and plugin.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class RegisteredListener {
    private final Listener listener;
    private final Method method;
    private final EventPriority priority;
    private final Plugin plugin;

    public RegisteredListener(Listener listener, Method method, EventPriority priority, Plugin plugin) {
        this.listener = listener; this.method = method; this.priority = priority; this.plugin = plugin;
    }

    public Plugin getPlugin() { return plugin; }

    public EventPriority getPriority() { return priority; }

    // Calls the handler when the event is of its parameter type (a superclass's HandlerList also carries subclasses).
    public void callEvent(Event event) throws Throwable {
        if (!method.getParameterTypes()[0].isInstance(event)) return;
        try {
            method.invoke(listener, event);
        } catch (InvocationTargetException e) {
            // Rethrows the handler's own exception, where Bukkit wraps it in an EventException.
            throw e.getCause();
        }
    }
}
