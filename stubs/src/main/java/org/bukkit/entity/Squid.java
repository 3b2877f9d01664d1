// Stand-in for the Bukkit API's org.bukkit.entity.Squid, which no registry here serves.
package org.bukkit.entity;

public interface Squid extends Creature {
}
