// Bukkit API stand-in (see the README).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
	String getName();
}
