// Stand-in for the Bukkit API's org.bukkit.entity.Sheep, which no registry here serves.
package org.bukkit.entity;

public interface Sheep extends Animals {
}
