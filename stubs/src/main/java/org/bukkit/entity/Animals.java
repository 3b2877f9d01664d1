// Stand-in for the Bukkit API's org.bukkit.entity.Animals, which no registry here serves.
package org.bukkit.entity;

public interface Animals extends Creature {
}
