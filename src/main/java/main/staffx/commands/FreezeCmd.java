/*
 * Toggles a frozen state on online players and, while they are frozen, holds them in place and
 * blocks their world and inventory interactions. The frozen list is the only shared state: the
 * command adds or removes the named player, and three listeners check membership on each event.
 * Running the command on a player who is already frozen releases them, so one command both freezes
 * and unfreezes.
 */
package main.staffx.commands;

import java.util.ArrayList;

import main.staffx.StaffX;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * command: /freeze (player) perms: staffx.freeze
 */
public class FreezeCmd implements CommandExecutor, Listener {

	public static String prefix() {
		return StaffX.getPrefix();
	}

	public static String noperm() {
		return StaffX.getNP();
	}

	/**
	 * Frozen players. Only the command below adds or removes entries.
	 */
	ArrayList<Player> frozen = new ArrayList<Player>();

	@EventHandler
	public void freezeMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if (frozen.contains(p)) {
			// On every move, the player is teleported onto their own current position, which pulls
			// them back instead of letting the move through.
			p.teleport(p);
		}
	}

	@EventHandler
	public void freezeInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (frozen.contains(p)) {
			// Cancelling blocks clicks on blocks, on air and with items for as long as the player
			// stays frozen.
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void freezeInventory(InventoryInteractEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (frozen.contains(p)) {
			e.setCancelled(true);
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("freeze")) {
			if (sender.hasPermission("staffx.freeze")) {
				if (args.length > 0) {
					Player targ = Bukkit.getPlayer(args[0]);
					if (targ != null) {
						// Current membership decides whether this call unfreezes or freezes the
						// target.
						if (frozen.contains(targ)) {
							frozen.remove(targ);
							sender.sendMessage(prefix() + ChatColor.RED + targ.getName() + " has been unfrozen.");
							targ.sendMessage(prefix() + ChatColor.GREEN + "You've been unfrozen by " + sender.getName());
						} else {
							frozen.add(targ);
							sender.sendMessage(prefix() + ChatColor.GREEN + targ.getName() + " has been frozen.");
							targ.sendMessage(prefix() + ChatColor.RED + "You've been frozen by " + sender.getName());
						}
					} else {
						// Bukkit.getPlayer resolves only players who are online, so offline names
						// end up here.
						sender.sendMessage(prefix() + ChatColor.RED + "Target must be online!");
					}
				} else {
					sender.sendMessage(prefix() + ChatColor.RED + "Usage: /freeze (target)");
				}
			} else {
				sender.sendMessage(prefix() + noperm());
			}
		}
		return true;
	}

}
