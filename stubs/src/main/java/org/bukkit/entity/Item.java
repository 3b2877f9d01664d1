// Stand-in for the Bukkit API's org.bukkit.entity.Item, which no registry here serves.
package org.bukkit.entity;

public interface Item extends Entity {
}
