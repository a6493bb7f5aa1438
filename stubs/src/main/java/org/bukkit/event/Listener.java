// Bukkit API stand-in: a class with event handler methods.
package org.bukkit.event;

public interface Listener {
}
