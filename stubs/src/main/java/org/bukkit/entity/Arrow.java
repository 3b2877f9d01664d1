// Stand-in for the Bukkit API's org.bukkit.entity.Arrow, which no registry here serves.
package org.bukkit.entity;

public interface Arrow extends Entity {
}
