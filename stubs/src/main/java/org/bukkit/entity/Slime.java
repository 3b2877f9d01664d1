// Stand-in for the Bukkit API's org.bukkit.entity.Slime, which no registry here serves.
package org.bukkit.entity;

public interface Slime extends Entity {
}
