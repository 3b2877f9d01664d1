// Stand-in for the Bukkit API's org.bukkit.entity.Painting, which no registry here serves.
package org.bukkit.entity;

public interface Painting extends Entity {
}
