// Stand-in for the Bukkit API's org.bukkit.entity.ItemFrame, which no registry here serves.
package org.bukkit.entity;

public interface ItemFrame extends Entity {
}
