// Bukkit API stand-in (see the README).
package org.bukkit.event;

public interface Listener {
}
