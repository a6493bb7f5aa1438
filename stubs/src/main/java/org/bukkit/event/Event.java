// Bukkit API stand-in: something that happens on the server.
package org.bukkit.event;

public abstract class Event {
}
