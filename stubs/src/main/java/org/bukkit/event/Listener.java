// Stand-in for the Bukkit API's org.bukkit.event.Listener, which no registry here serves.
package org.bukkit.event;

public interface Listener {
}
