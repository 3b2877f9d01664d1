/*
 * Samples the server's ticks per second on a repeating sync task and answers the dchealth command
 * with a health report. On enable it starts metrics and update checks, registers itself as an
 * event listener, and schedules the sampler. The sampler writes the static TPS fields, and
 * onCommand reads them. The report covers JVM memory figures, entity totals per world, counts per
 * entity type across all worlds, and a lag verdict.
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
	 * Whole-number TPS, rounded up from tps_new by the sampler and shown by the command; the
	 * sampler can push it as high as 40.
	 */
	static int tps = 20;
	/**
	 * Raw TPS estimate from the latest sample, before rounding.
	 */
	static double tps_new = 20.0;
	/**
	 * Wall-clock milliseconds at the previous sample, first set when the class loads; each run of
	 * the sampler measures the time elapsed since this value.
	 */
	static long lastlagcheck = System.currentTimeMillis();

	@Override
	public void onEnable(){
		new Metrics(this);
		PluginDescriptionFile pdfFile = this.getDescription();
		System.out.println(pdfFile.getName() + " version " + pdfFile.getVersion() + "by ExampleAuthor! is enabled!");
		this.checkUpdate();
		new SpigotUpdater(this, 70071, "70071");
		Bukkit.getPluginManager().registerEvents(this,this);
		// Every 40 ticks, estimate TPS from the wall-clock time that actually passed
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				try{
					long now = System.currentTimeMillis();
					// Milliseconds become seconds, e.g. 2500 ms since the last sample gives 2.5.
					double timeSpent = (now - lastlagcheck)/1000.0;
					// Flooring the interval at one second caps the estimate at 40 and rules out
					// dividing by zero.
					if(timeSpent < 1) timeSpent = 1.0;
					// The task runs every 40 ticks, so 40 ticks over 2.5 s gives 16.0 TPS, and
					// over 2.0 s gives 20.0.
					tps_new = 40.0/timeSpent;
					// Rounds up, so 16.3 becomes 17.
					tps = (int) Math.ceil(tps_new);
					// The time is read again after computing, so the next interval starts here.
					lastlagcheck = System.currentTimeMillis();
				}catch(Exception e){e.printStackTrace();}
			}
		}, 0L, 40L);
	}
	
	/**
	 * Runs during onEnable, before the sampler is scheduled; it reads the Update result and logs
	 * only for the FAIL and UPDATE_AVAILABLE outcomes.
	 */
	private void checkUpdate() {
        Update update = new Update(this, "70071");
        Update.UpdateResults result = update.checkUpdates();

        switch (result.getResult()) {
            case FAIL:
                getLogger().warning("Could not check for a version updates due to no internet connection.");
                break;
            case UPDATE_AVAILABLE:
                getLogger().info("Stable Version: " + update.newVersion() + " is out! You are still running version: " + update.currentVersion());
                getLogger().info("Update at: https://spigotmc.org/resources/51426");
                break;
            // Any other result logs nothing.
            default:
                break;
        }
    }

	@Override
	public void onDisable(){
		running = 0;		
	}
	  
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		Player p = e.getPlayer();
		String prefix = ChatColor.DARK_GRAY + "["+ChatColor.GOLD+"DCHealth"+ChatColor.DARK_GRAY+"]"+ChatColor.GRAY+" ";
	    if(p.getName().contains("ExampleAuthor")){
	    p.sendMessage(prefix + ChatColor.RED+ChatColor.BOLD+"This server uses your plugin! "+prefix);
	    }
	}
	  
	public void onJoin1(PlayerJoinEvent e)
	{
		Player p = e.getPlayer();
		String prefix = ChatColor.DARK_GRAY + "["+ChatColor.GOLD+"DCHealth"+ChatColor.DARK_GRAY+"]"+ChatColor.GRAY+" ";
	    if(p.getName().contains("ExampleAuthor")){
	    p.sendMessage(prefix + ChatColor.RED+ChatColor.BOLD+"This server uses your plugin! "+prefix);
	    }
	}
	
	/**
	 * Every branch returns true, even for other command names. The dchealth report walks each
	 * loaded world's entity list on each call, so its cost grows with the number of entities.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,String[] args) {
	    String commandName = cmd.getName().toLowerCase();
		if (commandName.equals("dchealth")) {
			if(sender.hasPermission("dc.health")){
				// Only senders with dc.health get the TPS estimate lowered to 20 here. The
				// sampler's estimate can reach 40.
				if(tps > 20)tps = 20;
			}
				// Bytes per MB. Integer division truncates, so 1.9 MB prints as 1.
				int mb = 1048576;
				// Keyed by world name. HashMap iteration order decides the order of the per-world
				// lines.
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
				for(World world : getServer().getWorlds())
				{
					// This world total counts every entity, players included, while the type
					// tallies below skip players.
					int count = 0;
					String worldName = world.getName();
					List<Entity> entityList = world.getEntities();
					for (Entity e : entityList)
					{
						count++;
						// The if/else chain puts each entity in at most one tally, and the first
						// matching test wins.
						if (e instanceof ItemFrame)
						{
							itemframes++;
						}else if (e instanceof Item){
							items++;
						}else if (e instanceof Painting){
							paintings++;
						}else if (!(e instanceof Player)){
							if (e instanceof Villager){
								villagers++;
							}else if (e instanceof Creature || e instanceof Animals || e instanceof Pig || e instanceof Slime){
								if(e instanceof Pig){
									pigs++;
								}else if(e instanceof Cow){
									cows++;
								}else if(e instanceof Chicken){
									chickens++;
								}else if(e instanceof Ocelot){
									ocelots++;
								}else if(e instanceof Sheep){
									sheep++;
								}else if(e instanceof Squid){
									squids++;
								}else if(e instanceof IronGolem){
									irongolem++;
								}else if(e instanceof Snowman || e instanceof Animals){
									animals++;
								}else if(e instanceof Spider || e instanceof CaveSpider){
									spider++;
								}else if(e instanceof Zombie){
									zombie++;
								}else if (e instanceof Skeleton){
									skeleton++;
								}else if(e instanceof Creeper){
									creeper++;
								}else if(e instanceof Enderman){
									enderman++;
								}else if(e instanceof Slime){
									slime++;
								}else{
									mobs++;
								}
							}else if(e instanceof Arrow){
								arrow++;
							}else if(e instanceof Vehicle){
								vehicles++;
							}else{
								other++;
							}
						}
					}
					entities.put(worldName, count);
				}
				// The memory lines use heap figures from the JVM Runtime.
				Runtime runtime = Runtime.getRuntime();
				sender.sendMessage("§2##### §fServer Statistics [§1DCHealth§f] v"+this.getDescription().getVersion()+"] §2#####");
				sender.sendMessage("§2Actual Memory In Use: §f"+(runtime.totalMemory() - runtime.freeMemory())/ mb +" MB");
				sender.sendMessage("§2Claimed Unused Memory: §f"+runtime.freeMemory()/ mb +" MB");
				sender.sendMessage("§2Total Claimed Memory: §f"+runtime.totalMemory()/ mb +" MB");
				// Headroom the heap can still grow into, e.g. a 4096 MB max with 1024 MB claimed
				// leaves 3072 MB.
				long available = runtime.maxMemory() - runtime.totalMemory();
				sender.sendMessage("§2Available Unused Memory: §f"+available/ mb +" MB");
				sender.sendMessage("§2Total Memory: §f"+runtime.maxMemory()/ mb +" MB");
				Iterator<Map.Entry<String, Integer>> iterator = entities.entrySet().iterator();
				while (iterator.hasNext())
				{
					Map.Entry<String, Integer> pair = iterator.next();
					String world = pair.getKey();
					int c = pair.getValue();
					sender.sendMessage("§2Entities in "+ world +": §f"+c);
				}
				// The type counts are totals across all worlds, not per world.
				sender.sendMessage("§f"+items+" §2Items, §f"+arrow+" §2Arrows, §f"+itemframes+" §2ItemFrames, §f"+paintings+" §2Paintings, §f"+vehicles+" §2Vehicles, §f"+villagers+" §2Villagers, §f"+pigs+" §2Pigs, §f"+cows+" §2Cows, §f"+chickens+" §2Chickens, §f"+ocelots+" §2Ocelots, §f"+sheep+" §2Sheep, §f"+squids+" §2Squid, §f"+irongolem+" §2Iron Golems, §f"+animals+" §2Other Animals, §f"+creeper+" §2Creepers, §f"+spider+" §2Spiders, §f"+skeleton+" §2Skeletons, §f"+zombie+" §2Zombies, §f"+enderman+" §2Enderman, §f"+slime+" §2Slimes, §f"+mobs+" §2Other Mobs, §f"+other+" §2Other Entities");
				sender.sendMessage("§2Ticks-per-second:§f "+tps+"/20 TPS");
				// With an integer TPS, 19 and above reads as lag free, 11 to 18 as moderate, and
				// 10 or below as severe.
				if(tps > 18){
					sender.sendMessage("§aServer appears to be running lag free.");
				}else if(tps>10){
					sender.sendMessage("§eModerate server lag detected.");
				}else{
					sender.sendMessage("§cSevere server lag detected.");
				}
		}
		// Returning true tells Bukkit the command ran, so no usage text follows the report.
		return true;
	}
}
