// Stand-in for the Bukkit API's org.bukkit.plugin.Plugin, which no registry here serves.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
	PluginDescriptionFile getDescription();

	Logger getLogger();
}
