// Stand-in for the Bukkit API's org.bukkit.entity.Cow, which no registry here serves.
package org.bukkit.entity;

public interface Cow extends Animals {
}
