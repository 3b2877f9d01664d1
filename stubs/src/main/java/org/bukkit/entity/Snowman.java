// Stand-in for the Bukkit API's org.bukkit.entity.Snowman, which no registry here serves.
package org.bukkit.entity;

public interface Snowman extends Creature {
}
