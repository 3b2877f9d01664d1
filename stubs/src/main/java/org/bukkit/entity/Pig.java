// Stand-in for the Bukkit API's org.bukkit.entity.Pig, which no registry here serves.
package org.bukkit.entity;

public interface Pig extends Animals, Vehicle {
}
