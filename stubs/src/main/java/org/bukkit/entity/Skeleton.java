// Stand-in for the Bukkit API's org.bukkit.entity.Skeleton, which no registry here serves.
package org.bukkit.entity;

public interface Skeleton extends Creature {
}
