// Stand-in for the Bukkit API's org.bukkit.entity.Ocelot, which no registry here serves.
package org.bukkit.entity;

public interface Ocelot extends Animals {
}
