package me.dorbevio.dchealth;

import org.bukkit.plugin.Plugin;

/**
 * Runs the update check off the server's main thread, so the server's start is not held up, and logs a
 * newer version with the resource's page.
 */
public class SpigotUpdater {
	public SpigotUpdater(final Plugin plugin, final int resourceId, final String resource) {
		new Thread(new Runnable() {
			public void run() {
				// The query uses the resource string and the link the numeric id. Only
				// UPDATE_AVAILABLE logs anything.
				Update update = new Update(plugin, resource);
				if (update.checkUpdates().getResult() == Update.UpdateResult.UPDATE_AVAILABLE) {
					plugin.getLogger().info("Version " + update.newVersion() + " is available at https://spigotmc.org/resources/" + resourceId);
				}
			}
		}).start();
	}
}
