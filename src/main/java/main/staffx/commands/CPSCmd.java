/*
 * Runs a timed click test on a named online player and reports how many left clicks and hits they
 * made to whoever started it. The command adds the target to clickTest, sets its count in
 * cpsTestCount to zero and schedules a report task. Until that task runs, the two listeners raise
 * the count on each left-click interaction and each entity damage the player deals. When it runs,
 * the report task sends the total and removes the player from both collections. The counts reach
 * the report only when one instance serves as both the executor and the listener, because both
 * collections are instance fields.
 */
package main.staffx.commands;

import java.util.ArrayList;
import java.util.HashMap;

import main.staffx.StaffX;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class CPSCmd implements CommandExecutor, Listener {

	public static String prefix() {
		return StaffX.getPrefix();
	}

	public static String noperm() {
		return StaffX.getNP();
	}

	/**
	 * Players under test. Membership gates both listeners.
	 */
	ArrayList<Player> clickTest = new ArrayList<Player>();
	/**
	 * Click count per tested player. It is set to zero when a test starts and removed by the
	 * report task.
	 */
	HashMap<Player, Integer> cpsTestCount = new HashMap<>();
	
	@EventHandler
	public void cpsTest(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(clickTest.contains(p)) {
			if(e.getAction().equals(Action.LEFT_CLICK_AIR) || e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
				// replace only updates a key that already exists, and the entry exists from the
				// start of the test until the report.
				cpsTestCount.replace(p, cpsTestCount.get(p) + 1);
			}
		}
	}
	@EventHandler
	public void cpsTestHit(EntityDamageByEntityEvent e) {
		// Only damage dealt directly by a player counts. Any other damager leaves p null, and the
		// event is ignored.
		Player p = e.getDamager() instanceof Player ? (Player) e.getDamager() : null;
		if(p != null) {
			if(clickTest.contains(p)) {
				cpsTestCount.replace(p, cpsTestCount.get(p) + 1);
			}
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("cps")) {
			if (sender.hasPermission("staffx.cps")) {
				if(args.length > 0) {
					Player tar = Bukkit.getPlayer(args[0]);
					if(tar != null) {
						if(args.length <= 1) {
							clickTest.add(tar);
							sender.sendMessage(prefix() + ChatColor.AQUA + "Running click test on " + tar.getName());
							cpsTestCount.put(tar, 0);
							// 200 ticks at the server's nominal 20 ticks per second gives the ten
							// seconds named in the report.
							new BukkitRunnable() {
								public void run() {
									sender.sendMessage(prefix() + ChatColor.AQUA + tar.getName() + " clicked " + cpsTestCount.get(tar) + " times in 10 seconds");
									clickTest.remove(tar);
									cpsTestCount.remove(tar);
								}
							}.runTaskLater(StaffX.getPlugin(), 200);
						}else {
							try {
								// The second argument is the length in seconds. A non-numeric
								// value skips the test entirely and falls to the catch below.
								int leng = Integer.parseInt(args[1]);
								clickTest.add(tar);
								sender.sendMessage(prefix() + ChatColor.AQUA + "Running click test on " + tar.getName());
								cpsTestCount.put(tar, 0);
								// The delay is 20 ticks per second of length, so an argument of
								// "5" schedules the report after 100 ticks.
								new BukkitRunnable() {
									public void run() {
										sender.sendMessage(prefix() + ChatColor.AQUA + tar.getName() + " clicked " + cpsTestCount.get(tar) + " times in " + leng + " seconds");
										clickTest.remove(tar);
										cpsTestCount.remove(tar);
									}
								}.runTaskLater(StaffX.getPlugin(), 20 * leng);
							}catch(NumberFormatException e) {
								sender.sendMessage(prefix() + ChatColor.RED + args[1] + " is not a valid number");
							}
						}
					}else {
						sender.sendMessage(prefix() + ChatColor.RED + args[0] + " is not an online player");
					}
				}else {
					sender.sendMessage(prefix() + ChatColor.RED + "Usage: /cps (target) <length>");
				}
			} else {
				sender.sendMessage(prefix() + noperm());
			}
		}
		// Returning true in every branch stops Bukkit from printing its own usage text, since
		// usage messages are sent here instead.
		return true;
	}

}
