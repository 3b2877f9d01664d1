/*
 * Bukkit plugin that estimates server ticks per second with a repeating task and answers the
 * dchealth command with memory figures, per-world entity counts and counts by entity type. The
 * scheduled task in onEnable rewrites the static tps fields every 40 ticks, and onCommand reads
 * them when it builds its report, so both share that state on the main server thread. onJoin sends
 * a chat message to joining players whose name contains a fixed substring.
 */
package me.dorbevio.dchealth;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Painting;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Squid;
import org.bukkit.entity.Vehicle;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	static int running = 1;
	/**
	 * Whole-number TPS shown in the report, the ceiling of tps_new; it starts at 20 so a report
	 * sent before the first measurement reads 20.
	 */
	static int tps = 20;
	static double tps_new = 20.0;
	/**
	 * Wall-clock time of the previous measurement, which each run of the task uses as its starting
	 * point.
	 */
	static long lastlagcheck = System.currentTimeMillis();
	public void onEnable(){
		new Metrics(this);
		PluginDescriptionFile pdfFile = getDescription();
		System.out.println(pdfFile.getName() + " version " + pdfFile.getVersion() + "by ExampleDev! is enabled!");
		Bukkit.getPluginManager().registerEvents(this,this);
		// Runs at once and then every 40 ticks, which at the normal 20 ticks per second is two
		// seconds, so the elapsed real time between runs shows how fast ticks really pass.
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				try {
									
					long now = System.currentTimeMillis();
					// Elapsed seconds since the last run; a value under one second is raised to 1,
					// which caps the estimate at 40.
					double timeSpent = (now - lastlagcheck)/1000.0;
					if(timeSpent < 1){
						timeSpent = 1;
					}
					// 40 ticks divided by real seconds, e.g. 2.5 s gives 16.0 and ceil gives 16,
					// while exactly 2 s gives 20.
					tps_new = 40 / timeSpent;
					tps = (int) Math.ceil(tps_new);
					lastlagcheck = System.currentTimeMillis();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 0L, 40L);
	}
	public void onDisable() {
		running = 0;
	}
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		// Chat prefix built from colour codes, with the plugin name in gold between dark-grey
		// brackets.
		String prefix = ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "DCHealth" + ChatColor.DARK_GRAY + "]" + ChatColor.GRAY + " ";
		if(p.getName().contains("ExampleDev")){
		   p.sendMessage(prefix + ChatColor.RED + ChatColor.BOLD + "This server uses your plugin!" + " " + prefix);
		}
	}
	public void onJoin1(PlayerJoinEvent e){
		Player p = e.getPlayer();
		String prefix = ChatColor.DARK_GRAY + "[" + ChatColor.GOLD + "DCHealth" + ChatColor.DARK_GRAY + "]" + ChatColor.GRAY + " ";
		if(p.getName().contains("ExampleDev")){
		   p.sendMessage(prefix + ChatColor.RED + ChatColor.BOLD + "This server uses your plugin!" + " " + prefix);
		}
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
	
		String commandName = cmd.getName().toLowerCase();
		if (commandName.equals("dchealth")) {
			
			// Senders with dc.health get the value capped at 20; the cap writes the shared static
			// field, so every later report shows it too.
			if(sender.hasPermission("dc.health") && tps > 20){
				tps = 20;
			}
			
		// Bytes in a mebibyte; the memory lines below divide by it with integer division, so
		// 1,572,864 bytes shows as 1 MB.
		int mb = 1024 * 1024;
		Map<String, Integer> entities = new HashMap<String, Integer>();
		int items = 0;
		int paintings = 0;
		int itemframes = 0;
		int animals = 0;
		int mobs = 0;
		int vehicles = 0;
		int other = 0;
		int villagers = 0;
		int pigs = 0;
		int cows = 0;
		int chickens = 0;
		int ocelots = 0;
		int sheep = 0;
		int squids = 0;
		int spider = 0;
		int creeper = 0;
		int skeleton = 0;
		int zombie = 0;
		int irongolem = 0;
		int enderman = 0;
		int slime = 0;
		int arrow = 0;
		for (World world : getServer().getWorlds()){
			// Each entity adds to its world's total here, whatever type branch it later takes, so
			// the per-world totals include players.
			int worldCount = 0;
			String worldName = world.getName();
			List<Entity> entityList = world.getEntities();	
				for(Entity e : entityList){
					worldCount++;
					// Only the first matching branch counts an entity, so the order of these
					// instanceof tests decides which counter a type lands in.
					if(e instanceof ItemFrame){
						itemframes++;
					}
					else if(e instanceof Item){
						items++;	
					}
					else if(e instanceof Painting){
						paintings++;
					}
					else if(e instanceof Player){
						// players are not counted by type
					}
					else if(e instanceof Villager){
						villagers++;
					}
					else if(e instanceof Creature || e instanceof Animals || e instanceof Pig || e instanceof Slime){
						if(e instanceof Pig){
							pigs++;
						}
						else if(e instanceof Cow){
							cows++;
						}
						else if(e instanceof Chicken){
							chickens++;
						}
						else if(e instanceof Ocelot){
							ocelots++;
						}
						else if(e instanceof Sheep){
							sheep++;
						}
						else if(e instanceof Squid){
							squids++;
						}
						else if(e instanceof IronGolem){
							irongolem++;
						}
						else if(e instanceof Snowman || e instanceof Animals){
							animals++;
						}
						else if(e instanceof Spider || e instanceof CaveSpider){
							spider++;
						}
						else if(e instanceof Zombie){
							zombie++;
						}
						else if(e instanceof Skeleton){
							skeleton++;
						}
						else if(e instanceof Creeper){
							creeper++;
						}
						else if(e instanceof Enderman){
							enderman++;
						}
						else if(e instanceof Slime){
							slime++;
						}
						else{
							mobs++;
						}
					}
					else if(e instanceof Arrow){
						arrow++;
					}
					else if(e instanceof Vehicle){
						vehicles++;
					}
					else{
						other++;
					}
					
				}
				// Keyed by world name, so the report prints one line per world.
				entities.put(worldName, worldCount);
				
		}		
		Runtime runtime = Runtime.getRuntime();
		sender.sendMessage("§2##### §fServer Statistics "+"[§1DCHealth§f]"+" v" + this.getDescription().getVersion() + "] §2#####");
		// Memory in use is heap the JVM has claimed minus its free part.
		sender.sendMessage("§2Actual Memory In Use: §f" + ((runtime.totalMemory() - runtime.freeMemory()) / mb) + " MB");
		sender.sendMessage("§2Claimed Unused Memory: §f" + (runtime.freeMemory() / mb) + " MB");
		sender.sendMessage("§2Total Claimed Memory: §f" + (runtime.totalMemory() / mb) + " MB");
		// Heap the JVM may still claim: its maximum minus what it has claimed so far.
		long available = runtime.maxMemory()-runtime.totalMemory();
		sender.sendMessage("§2Available Unused Memory: §f" + (available / mb) + " MB");
		sender.sendMessage("§2Total Memory: §f" + (runtime.maxMemory() / mb) + " MB");
		// HashMap iteration gives the worlds in no fixed order.
		Iterator<Map.Entry<String, Integer>> it = entities.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, Integer> pairs = it.next();
			String world = pairs.getKey();
			int count = pairs.getValue();
			sender.sendMessage("§2Entities in " + world + ": §f" + count);
		}
		// One long line with a count for each type counter filled in by the loop, players
		// excepted.
		sender.sendMessage("§f" + items + " §2Items" + ", §f" + arrow + " §2Arrows" + ", §f" + itemframes + " §2ItemFrames" + ", §f" + paintings + " §2Paintings" + ", §f" + vehicles + " §2Vehicles" + ", §f" + villagers + " §2Villagers" + ", §f" + pigs + " §2Pigs" + ", §f" + cows + " §2Cows" + ", §f" + chickens + " §2Chickens" + ", §f" + ocelots + " §2Ocelots" + ", §f" + sheep + " §2Sheep" + ", §f" + squids + " §2Squid" + ", §f" + irongolem + " §2Iron Golems" + ", §f" + animals + " §2Other Animals" + ", §f" + creeper + " §2Creepers" + ", §f" + spider + " §2Spiders" + ", §f" + skeleton + " §2Skeletons" + ", §f" + zombie + " §2Zombies" + ", §f" + enderman + " §2Enderman" + ", §f" + slime + " §2Slimes" + ", §f" + mobs + " §2Other Mobs" + ", §f" + other + " §2Other Entities");
		sender.sendMessage("§2Ticks-per-second:§f "+ tps + "/20 TPS");
		// Ratings: above 18 is lag free, 11 to 18 is moderate, 10 or below is severe; e.g. 16
		// gives the moderate message.
		if (tps > 18){
			sender.sendMessage("§aServer appears to be running lag free.");
		}
		else if (tps > 10) {
			sender.sendMessage("§eModerate server lag detected.");
		}
		else{
			sender.sendMessage("§cSevere server lag detected.");
		}
		}
		// Returning true tells Bukkit the command ran, so no usage text follows the report.
		return true;
	}
}
