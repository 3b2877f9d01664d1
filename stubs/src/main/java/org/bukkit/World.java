// Stand-in for the Bukkit API's org.bukkit.World, which no registry here serves.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;

public interface World {
	String getName();

	List<Entity> getEntities();
}
