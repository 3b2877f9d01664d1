// Stand-in for the Bukkit API's org.bukkit.entity.Player, which no registry here serves.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
	String getName();
}
