// Bukkit API stand-in (see the README).
package org.bukkit;

import java.util.List;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	List<World> getWorlds();

	BukkitScheduler getScheduler();

	PluginManager getPluginManager();
}
