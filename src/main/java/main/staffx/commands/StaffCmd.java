/*
 * Switches staff members in and out of a staff mode with tools to fly, launch and teleport.
 * Entering stores the player's armour and inventory under their UUID in the staff inventory
 * config, clears the inventory and places three named tools in slots 0 to 2. Leaving restores both
 * stored arrays, turns flight off and deletes the UUID section. Each listener treats a player as
 * being in staff mode while the "<uuid>.items" key exists, acting on right clicks with the
 * matching tool and cancelling drops and pickups. Tools are recognised only by their display name:
 * dark red followed by Fly, Launcher or RandomTP.
 */
package main.staffx.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import main.staffx.StaffX;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * commands: /staff perms: staffx.mode ---------------------------------------------------------
 * interact events: fly: toggle flight launch: launch forward randomtp: teleport to random player
 */
public class StaffCmd implements CommandExecutor, Listener {

	public static String prefix() {
		return StaffX.getPrefix();
	}

	public static String noperm() {
		return StaffX.getNP();
	}

	/**
	 * Whether the player's hand holds the staff tool of that name; an empty hand or an unnamed item
	 * holds none.
	 */
	static boolean holds(Player p, String tool) {
		ItemStack hand = p.getInventory().getItemInHand();
		// The expected name carries the DARK_RED colour code set when the tool is built, so an
		// item showing the same plain word does not match.
		return hand != null && hand.getItemMeta() != null && (ChatColor.DARK_RED + tool).equals(hand.getItemMeta().getDisplayName());
	}

	@EventHandler
	public void staffFly(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (StaffX.getStaffInv().contains(p.getUniqueId().toString() + ".items")) {
			if (e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				if (holds(p, "Fly")) {
					// Whether flight is allowed serves as the toggle state. Flight is allowed
					// before setFlying(true) and stopped before it is disallowed, because Bukkit
					// rejects flying while flight is not allowed.
					if (p.getAllowFlight()) {
						p.setFlying(false);
						p.setAllowFlight(false);
						p.sendMessage(prefix() + ChatColor.RED + "Disabled Flight");
					} else {
						p.setAllowFlight(true);
						p.setFlying(true);
						p.sendMessage(prefix() + ChatColor.GREEN + "Enabled Flight");
					}
				}
			}
		}
	}

	@EventHandler
	public void staffBoost(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (StaffX.getStaffInv().contains(p.getUniqueId().toString() + ".items")) {
			if (e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				if (holds(p, "Launcher")) {
					// getDirection is a unit vector along the player's view, so multiplying by 3
					// sets a velocity of length 3 that way.
					p.setVelocity(p.getLocation().getDirection().multiply(3));
				}
			}
		}
	}
	
	/**
	 * Players on the RandomTP cooldown, added on each teleport and removed by a one-second task.
	 */
	ArrayList<Player> isCD = new ArrayList<Player>();
	@EventHandler
	public void rTP(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (StaffX.getStaffInv().contains(p.getUniqueId().toString() + ".items")) {
			if (e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				if (holds(p, "RandomTP")) {
					if (!isCD.contains(p)) {
						Random rand = new Random();
						List<Player> players = new ArrayList<Player>();
						players.addAll(Bukkit.getOnlinePlayers());
						// Removing the user leaves only other players as targets.
						players.remove(p);
						// nobody else online to teleport to
						if (players.isEmpty()) {
							return;
						}
						// nextInt(size) picks an index from 0 to size - 1; with three other
						// players it returns 0, 1 or 2.
						int n = rand.nextInt(players.size());
						Player tar = players.get(n);
						p.teleport(tar);
						p.sendMessage(prefix() + ChatColor.AQUA + "Teleported to " + tar.getName());
						isCD.add(p);
						// After 20 ticks, about one second, the player can use RandomTP again.
						new BukkitRunnable() {
							public void run() {
								isCD.remove(p);
							}
						}.runTaskLater(StaffX.getPlugin(), 20);
					}
				}
			}
		}
	}

	@EventHandler
	public void itemDrop(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		if (StaffX.getStaffInv().contains(p.getUniqueId().toString() + ".items")) {
			// While in staff mode nothing leaves the inventory by dropping, so the tools stay in
			// hand.
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void itemPickup(PlayerPickupItemEvent e) {
		Player p = e.getPlayer();
		if (StaffX.getStaffInv().contains(p.getUniqueId().toString() + ".items")) {
			// Pickups are blocked as well, so nothing new enters an inventory that is overwritten
			// on exit.
			e.setCancelled(true);
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(prefix() + ChatColor.RED + "Only players can use this command");
			return true;
		}
		Player p = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("staff")) {
			if (p.hasPermission("staffx.mode")) {
				// Either stored key counts as staff mode here, while the listeners check only the
				// .items key.
				if (StaffX.getStaffInv().contains(p.getUniqueId().toString() + ".items")
						|| StaffX.getStaffInv().contains(p.getUniqueId().toString() + ".armor")) {
					// toArray(new ItemStack[0]) turns the stored list back into the array form
					// that setArmorContents takes.
					ItemStack[] content = StaffX.getStaffInv()
							.getList(p.getUniqueId().toString() + ".armor").toArray(new ItemStack[0]);
					p.getInventory().setArmorContents(content);
					content = StaffX.getStaffInv().getList(p.getUniqueId().toString() + ".items")
							.toArray(new ItemStack[0]);
					p.getInventory().setContents(content);
					// Flight is stopped before it is disallowed, matching the order in the Fly
					// tool.
					p.setFlying(false);
					p.setAllowFlight(false);
					// Setting the UUID section to null removes both keys, which also ends staff
					// mode for every listener.
					StaffX.getStaffInv().set(p.getUniqueId().toString(), null);
					StaffX.saveStaffinv();
					StaffX.loadStaffInv();
					p.sendMessage(prefix() + ChatColor.RED + "Exited staff mode");
				} else {
					// The inventory is stored before clear(); in the reverse order the saved
					// arrays would be empty.
					StaffX.getStaffInv().set(p.getUniqueId().toString() + ".armor", p.getInventory().getArmorContents());
					StaffX.getStaffInv().set(p.getUniqueId().toString() + ".items", p.getInventory().getContents());
					StaffX.saveStaffinv();
					StaffX.loadStaffInv();
					p.getInventory().clear();
					// Each tool is tagged with a DARK_RED display name that holds() compares
					// against, so each name here must match the word its listener passes.
					ItemStack flyShovel = new ItemStack(Material.DIAMOND_SPADE);
					ItemMeta im = flyShovel.getItemMeta();
					im.setDisplayName(ChatColor.DARK_RED + "Fly");
					im.setLore(Arrays.asList(ChatColor.AQUA + "Right click to toggle flight"));
					flyShovel.setItemMeta(im);
					// The tools go in slots 0, 1 and 2, the first three hotbar slots.
					p.getInventory().setItem(0, flyShovel);
					ItemStack boostRod = new ItemStack(Material.BLAZE_ROD);
					ItemMeta im1 = boostRod.getItemMeta();
					im1.setDisplayName(ChatColor.DARK_RED + "Launcher");
					im1.setLore(Arrays.asList(ChatColor.AQUA + "Right click to be launched in faced direction"));
					boostRod.setItemMeta(im1);
					p.getInventory().setItem(1, boostRod);
					ItemStack randomTP = new ItemStack(Material.DIAMOND);
					ItemMeta im2 = randomTP.getItemMeta();
					im2.setDisplayName(ChatColor.DARK_RED + "RandomTP");
					im2.setLore(Arrays.asList(ChatColor.AQUA + "Right click to teleport to a random player"));
					randomTP.setItemMeta(im2);
					p.getInventory().setItem(2, randomTP);
					p.sendMessage(prefix() + ChatColor.GREEN + "Entered staff mode");
				}
			} else {
				p.sendMessage(prefix() + noperm());
			}
		}
		return true;
	}

}
