// Stand-in for the Bukkit API's org.bukkit.entity.Entity, which no registry here serves.
package org.bukkit.entity;

public interface Entity {
}
