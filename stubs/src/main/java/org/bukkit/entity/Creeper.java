// Stand-in for the Bukkit API's org.bukkit.entity.Creeper, which no registry here serves.
package org.bukkit.entity;

public interface Creeper extends Creature {
}
