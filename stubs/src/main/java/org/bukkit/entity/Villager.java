// Stand-in for the Bukkit API's org.bukkit.entity.Villager, which no registry here serves.
package org.bukkit.entity;

public interface Villager extends Creature {
}
