// Stand-in for the Bukkit API's org.bukkit.entity.Spider, which no registry here serves.
package org.bukkit.entity;

public interface Spider extends Creature {
}
