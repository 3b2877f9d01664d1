// Stand-in for the Bukkit API's org.bukkit.Server, which no registry here serves.
package org.bukkit;

import java.util.List;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	List<World> getWorlds();

	BukkitScheduler getScheduler();

	PluginManager getPluginManager();
}
