// Stand-in for the Bukkit API's org.bukkit.entity.CaveSpider, which no registry here serves.
package org.bukkit.entity;

public interface CaveSpider extends Spider {
}
