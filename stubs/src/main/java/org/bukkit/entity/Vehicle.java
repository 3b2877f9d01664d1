// Stand-in for the Bukkit API's org.bukkit.entity.Vehicle, which no registry here serves.
package org.bukkit.entity;

public interface Vehicle extends Entity {
}
