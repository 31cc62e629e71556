/*
 * Sends messages to a staff-only channel. /sc sends its arguments once, and /sct toggles a mode
 * that diverts the sender's ordinary chat into that channel. Both paths fill the
 * messages.staffchat config template by replacing %sender% and %message%, translate & colour
 * codes, and send the result to every online holder of staffx.sc. The sct list is keyed by sender
 * name and shared between the toggle command and the chat listener.
 */
package main.staffx.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import main.staffx.StaffX;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * commands: /sc (message) perms: staffx.sc
 * ----------------------------------------------------- /sct perms: staffx.sc
 */
public class StaffChatCmd implements CommandExecutor, Listener {

	public static String prefix() {
		return StaffX.getPrefix();
	}

	public static String noperm() {
		return StaffX.getNP();
	}

	/**
	 * The list is synchronized because AsyncPlayerChatEvent can fire off the main thread while the
	 * command changes the list.
	 */
	List<String> sct = Collections.synchronizedList(new ArrayList<String>());

	@EventHandler
	public void scSend(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if (sct.contains(p.getName())) {
			String scMsg = StaffX.getPlugin().getConfig().get("messages.staffchat").toString();
			scMsg = scMsg.replace("%sender%", p.getName());
			// %sender% is replaced first, so a chat text such as "hi %sender%" keeps that token
			// literally.
			scMsg = scMsg.replace("%message%", e.getMessage());
			scMsg = ChatColor.translateAlternateColorCodes('&', scMsg);
			for(Player tar: Bukkit.getOnlinePlayers()) {
				if(tar.hasPermission("staffx.sc")) {
					tar.sendMessage(prefix() + scMsg);
				}
			}
			// Cancelling stops the normal public broadcast, so toggled chat reaches only staffx.sc
			// holders.
			e.setCancelled(true);
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("sc")) {
			if (sender.hasPermission("staffx.sc")) {
				if (args.length > 0) {
					String scMsg = StaffX.getPlugin().getConfig().get("messages.staffchat").toString();
					scMsg = scMsg.replace("%sender%", sender.getName());
					String msg = "";
					// Joins the arguments with single spaces, so ["hello", "all"] becomes "hello
					// all".
					for (String str : args) {
						if (msg.equals("")) {
							msg = str;
						} else {
							msg = msg + " " + str;
						}
					}
					scMsg = scMsg.replace("%message%", msg);
					scMsg = ChatColor.translateAlternateColorCodes('&', scMsg);
					for (Player tar : Bukkit.getOnlinePlayers()) {
						if (tar.hasPermission("staffx.sc")) {
							tar.sendMessage(prefix() + scMsg);
						}
					}
				} else {
					sender.sendMessage(prefix() + ChatColor.RED + "Usage: /sc (message...)");
				}
			} else {
				sender.sendMessage(prefix() + noperm());
			}
		} else if (cmd.getName().equalsIgnoreCase("sct")) {
			if (sender.hasPermission("staffx.sc")) {
				// Toggle entries are keyed by sender name, so the console can toggle too, but only
				// player chat reaches the listener.
				if (sct.contains(sender.getName())) {
					sct.remove(sender.getName());
					sender.sendMessage(prefix() + ChatColor.RED + "Toggled staffchat off");
				} else {
					sct.add(sender.getName());
					sender.sendMessage(prefix() + ChatColor.GREEN + "Toggled staffchat on");
				}
			} else {
				sender.sendMessage(prefix() + noperm());
			}
		}
		return true;
	}

}
