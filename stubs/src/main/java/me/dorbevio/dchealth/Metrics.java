// Stand-in for the bStats client that the plug-in starts with `new Metrics(this)`. It only reports usage
// to an analytics service, and no registry serves a one-argument client, so this one sends nothing.
package me.dorbevio.dchealth;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	public Metrics(JavaPlugin plugin) {
	}
}
