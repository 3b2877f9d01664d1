// Stand-in for the Minecraft server that hosts a Bukkit plug-in, which is not rebuilt here: the host's
// part and no more. It starts with one empty world, loads one plug-in from its plugin.yml, ticks the
// scheduler, routes the declared commands and calls the registered listeners, and reads console lines
// from standard input (the README lists them).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, BukkitScheduler, PluginManager {
	private final File pluginFile;
	private final PrintStream out;
	private final long tickMicros;
	// The server's main thread: ticks, commands, events, enabling and disabling all run on it.
	private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
	private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	// Each repeating task with its next tick and its period.
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};
	private long currentTick;
	private JavaPlugin plugin;
	private Map<String, Map<String, Object>> commands;

	public StandInServer(File pluginFile, PrintStream out, double tickMillis) {
		this.pluginFile = pluginFile;
		this.out = out;
		this.tickMicros = (long) (tickMillis * 1000);
		worlds.put("world", new StandInWorld("world"));
	}

	/** Starts the plug-in jar (or classes folder) named first; a tick lasts standin.tickMillis ms, 50 by default. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args[0]), System.out, Double.parseDouble(System.getProperty("standin.tickMillis", "50")));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.handle(line);
			} catch (Exception e) {
				System.out.println(e.getCause());
			}
		}
		server.stop();
	}

	/** Loads the plug-in as Bukkit does, in a class loader of its own, enables it and starts ticking. */
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		Bukkit.setServer(this);
		final URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader()) {
			// The plug-in's own classes come from its file first, so each start gets fresh static state.
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					try {
						return loaded != null ? loaded : findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		onMainThread(() -> {
			Map<String, Object> yml;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				yml = new Yaml().load(in);
			}
			commands = (Map<String, Map<String, Object>>) yml.get("commands");
			PluginDescriptionFile description = new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version")), (String) yml.get("main"));
			plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(this, description);
			plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
			plugin.onEnable();
			return null;
		});
		mainThread.scheduleAtFixedRate(this::tick, tickMicros, tickMicros, TimeUnit.MICROSECONDS);
	}

	/** Runs one console line on the main thread: join, as, spawn, or a command. */
	public void handle(String line) throws Exception {
		final String[] words = line.trim().split("\\s+");
		onMainThread(() -> {
			if (words[0].equals("join")) {
				join(words[1], words.length > 2 && words[2].equals("op"));
			} else if (words[0].equals("as")) {
				dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
			} else if (words[0].equals("spawn")) {
				spawn(words[1], Class.forName("org.bukkit.entity." + words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
			} else if (!words[0].isEmpty()) {
				dispatch(console, words);
			}
			return null;
		});
	}

	public void stop() throws Exception {
		onMainThread(() -> {
			plugin.onDisable();
			return null;
		});
		mainThread.shutdown();
		mainThread.awaitTermination(10, TimeUnit.SECONDS);
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public int scheduleSyncRepeatingTask(Plugin owner, Runnable task, long delay, long period) {
		// Scheduling the same Runnable again replaces its entry, whereas Bukkit keeps both as
		// separate tasks.
		tasks.put(task, new long[] {currentTick + delay, period});
		// Returns the task count as the id, whereas Bukkit hands out ids from its own counter, so
		// ids here can repeat.
		return tasks.size();
	}

	public void registerEvents(Listener listener, Plugin owner) {
		listeners.add(listener);
	}

	private void onMainThread(Callable<Void> work) throws Exception {
		mainThread.submit(work).get();
	}

	private void tick() {
		currentTick++;
		for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
			if (currentTick >= task.getValue()[0]) {
				task.getValue()[0] = currentTick + task.getValue()[1];
				try {
					task.getKey().run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void join(final String name, final boolean op) throws Exception {
		Player player = new Player() {
			public String getName() {
				return name;
			}

			public void sendMessage(String message) {
				out.println("[" + name + "] " + message);
			}

			public boolean hasPermission(String permission) {
				return op;
			}
		};
		players.put(name, player);
		worlds.get("world").entities.add(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player);
		for (Listener listener : listeners) {
			// Finds only public handler methods, whereas Bukkit also registers a listener's own
			// non-public ones.
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	private void spawn(String worldName, final Class<?> type, int count) {
		StandInWorld world = worlds.computeIfAbsent(worldName, StandInWorld::new);
		for (int i = 0; i < count; i++) {
			// The entity types declare no methods; an entity answers only toString, with its type.
			world.entities.add((Entity) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> type.getSimpleName()));
		}
	}

	private void dispatch(CommandSender sender, String[] words) {
		String label = words[0].toLowerCase();
		// Only declared command names match. Bukkit also routes the aliases listed in plugin.yml.
		Map<String, Object> declared = commands.get(label);
		if (declared == null) {
			sender.sendMessage("Unknown command.");
		} else if (!plugin.onCommand(sender, new Command(label) {}, label, Arrays.copyOfRange(words, 1, words.length))) {
			for (String usage : String.valueOf(declared.get("usage")).split("\n")) {
				sender.sendMessage(usage.replace("<command>", label));
			}
		}
	}

	private static class StandInWorld implements World {
		private final String name;
		private final List<Entity> entities = new ArrayList<>();

		StandInWorld(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public List<Entity> getEntities() {
			return entities;
		}
	}
}
