// Stand-in for the Bukkit server: something that happened, passed to the listeners.
package org.bukkit.event;

public abstract class Event {
}
