// Stand-in for the Bukkit API's org.bukkit.entity.IronGolem, which no registry here serves.
package org.bukkit.entity;

public interface IronGolem extends Creature {
}
