// Stand-in for the Bukkit API's org.bukkit.entity.Enderman, which no registry here serves.
package org.bukkit.entity;

public interface Enderman extends Creature {
}
