// Stand-in for a Bukkit server: loads the plug-in from plugin.yml, then runs one typed line at a time.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Server {
	final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final PrintStream out;
	private final JavaPlugin plugin;
	private long tick;
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "console";
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			print("console", message);
		}
	};

	public Server(File folder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		// Each new Server replaces the static one here; Bukkit refuses to set its server a second
		// time.
		Bukkit.server = this;
		plugin = JavaPlugin.load(folder);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.run(line);
			} catch (RuntimeException e) {
				System.out.println("bad line: " + line + " (" + e + ")");
			}
		}
	}

	public void registerEvents(Listener listener, JavaPlugin owner) {
		listeners.add(listener);
	}

	public void schedule(Runnable task, long delay) {
		// Keyed by the task, so scheduling the same Runnable again replaces its earlier due tick,
		// where Bukkit's scheduler would run it twice.
		tasks.put(task, tick + delay);
	}

	public void print(String name, String message) {
		out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public void run(String line) {
		String[] w = line.trim().split(" +");
		if (w[0].equals("wait")) {
			for (int i = Integer.parseInt(w[1]); i > 0; i--) {
				tick++;
				List<Runnable> due = new ArrayList<>();
				// Tasks run only as wait lines advance the tick count; a real server ticks on its
				// own, about twenty times a second.
				tasks.entrySet().removeIf(t -> t.getValue() <= tick && due.add(t.getKey()));
				due.forEach(t -> safely(t::run));
			}
			return;
		} else if (w[0].equals("join")) {
			players.put(w[1], new Player(w[1], Arrays.asList(w).subList(2, w.length)));
			fire(new PlayerJoinEvent(players.get(w[1])));
			return;
		} else if (w[1].startsWith("/")) {
			Command cmd = plugin.getCommand(w[1].substring(1));
			CommandSender sender = w[0].equals("console") ? console : players.get(w[0]);
			if (cmd == null) {
				sender.sendMessage("Unknown command");
			} else {
				safely(() -> cmd.execute(sender, w[1].substring(1), Arrays.copyOfRange(w, 2, w.length)));
			}
			return;
		}
		Player p = players.get(w[0]);
		Event e;
		switch (w[1]) {
		case "chat":
			e = new AsyncPlayerChatEvent(p, String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
			break;
		case "left":
		case "right":
			e = new PlayerInteractEvent(p, w[1].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR);
			break;
		case "hit":
			e = new EntityDamageByEntityEvent(p);
			break;
		case "move":
			e = new PlayerMoveEvent(p);
			p.teleported = false;
			break;
		case "drop":
			e = new PlayerDropItemEvent(p);
			break;
		case "pickup":
			e = new PlayerPickupItemEvent(p);
			break;
		case "click":
			e = new InventoryInteractEvent(p);
			break;
		case "look":
			double x = Double.parseDouble(w[2]), y = Double.parseDouble(w[3]), z = Double.parseDouble(w[4]);
			double length = Math.sqrt(x * x + y * y + z * z);
			p.location = new Location(p.location.x, p.location.y, p.location.z, new Vector(x / length, y / length, z / length));
			return;
		case "slot":
			p.inventory.held = Integer.parseInt(w[2]);
			return;
		case "give":
			give(p, w[2]);
			return;
		case "info":
			info(p);
			return;
		default:
			throw new IllegalArgumentException("unknown action " + w[1]);
		}
		fire(e);
		if (e.isCancelled()) {
			out.println("(cancelled)");
		} else if (e instanceof AsyncPlayerChatEvent) {
			for (Player to : players.values()) {
				to.sendMessage("<" + p.getName() + "> " + ((AsyncPlayerChatEvent) e).getMessage());
			}
		} else if (e instanceof PlayerMoveEvent && !p.teleported) {
			p.location = new Location(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), p.location.getDirection());
		} else if (e instanceof PlayerDropItemEvent) {
			p.inventory.items[p.inventory.held] = null;
		} else if (e instanceof PlayerPickupItemEvent) {
			give(p, w[2]);
		}
	}

	private void fire(Event e) {
		for (Listener l : listeners) {
			// Only public handler methods are found; Bukkit also calls non-public ones declared on
			// the listener class.
			for (Method m : l.getClass().getMethods()) {
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(e)) {
					safely(() -> m.invoke(l, e));
				}
			}
		}
	}

	private void give(Player p, String material) {
		List<ItemStack> items = Arrays.asList(p.inventory.items);
		p.inventory.items[items.indexOf(null)] = new ItemStack(Material.valueOf(material));
	}

	private void info(Player p) {
		StringBuilder line = new StringBuilder(p.getName() + " at " + p.location.x + " " + p.location.y + " " + p.location.z
				+ " velocity " + p.velocity + " allowFlight " + p.allowFlight + " flying " + p.flying + " sees "
				+ players.values().stream().filter(o -> o != p && !p.hidden.contains(o)).map(Player::getName).collect(Collectors.joining(","))
				+ " items");
		for (int i = 0; i < p.inventory.items.length; i++) {
			ItemStack item = p.inventory.items[i];
			if (item != null) {
				String name = item.getItemMeta().getDisplayName();
				line.append(" " + i + ":" + item.getType() + (name == null ? "" : ":" + ChatColor.stripColor(name)));
			}
		}
		out.println(line);
	}

	private interface Call {
		void call() throws Exception;
	}

	/** Runs a handler, executor or task; what it throws is printed and the server goes on. */
	private void safely(Call call) {
		try {
			call.call();
		} catch (Exception e) {
			e.printStackTrace(out);
		}
	}
}
