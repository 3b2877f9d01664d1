// Stand-in for the Bukkit API's org.bukkit.entity.Zombie, which no registry here serves.
package org.bukkit.entity;

public interface Zombie extends Creature {
}
