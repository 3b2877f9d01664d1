// Stand-in for the Bukkit API's org.bukkit.entity.Chicken, which no registry here serves.
package org.bukkit.entity;

public interface Chicken extends Animals {
}
