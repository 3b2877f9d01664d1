// Stand-in for the Bukkit API's org.bukkit.entity.Creature, which no registry here serves.
package org.bukkit.entity;

public interface Creature extends Entity {
}
