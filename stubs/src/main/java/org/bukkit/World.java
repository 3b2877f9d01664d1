// Bukkit API stand-in (see the README).
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;

public interface World {
	String getName();

	List<Entity> getEntities();
}
