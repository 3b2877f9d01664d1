// Bukkit API stand-in (see the README).
package org.bukkit.entity;

public interface Cow extends Animals {
}
