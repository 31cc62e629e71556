/*
 * Provides staff vanish. /sv hides the sender from online players who lack staffx.svsee and shows
 * them again on the next call. /svlist lists which online players are vanished. The isSV list ties
 * these together: the command fills it, the join listener hides its members from newcomers, and
 * /svlist reads it. The list header comes from the config key messages.svlist-head.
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
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Commands: /sv perms: staffx.sv
 */
public class SVCmd implements CommandExecutor, Listener {
	public static String prefix() {
		return StaffX.getPrefix();
	}

	public static String noperm() {
		return StaffX.getNP();
	}

	/**
	 * The header is read once, when the instance is built, and its & codes are turned into colour
	 * codes.
	 */
	String svHead = ChatColor.translateAlternateColorCodes('&',
			StaffX.getPlugin().getConfig().get("messages.svlist-head").toString());

	/**
	 * Vanished players. The join listener and /svlist both read this list.
	 */
	ArrayList<Player> isSV = new ArrayList<Player>();

	@EventHandler
	public void svJoin(PlayerJoinEvent e) {
		// Vanished staff stay hidden from players who join later, unless they hold staffx.svsee.
		if (!e.getPlayer().hasPermission("staffx.svsee")) {
			for (Player sv : isSV) {
				e.getPlayer().hidePlayer(sv);
			}
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console and command blocks are refused because both subcommands act on the sender as a
		// player.
		if (!(sender instanceof Player)) {
			sender.sendMessage(prefix() + ChatColor.RED + "Only players can use this command");
			return true;
		}
		Player p = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("sv")) {
			if (p.hasPermission("staffx.sv")) {
				if (isSV.contains(p)) {
					// Showing is sent to every online player, including those who never had the
					// sender hidden.
					for (Player tar : Bukkit.getOnlinePlayers()) {
						tar.showPlayer(p);
					}
					isSV.remove(p);
					p.sendMessage(prefix() + ChatColor.RED + "Vanish disabled!");
				} else {
					for (Player tar : Bukkit.getOnlinePlayers()) {
						if (!tar.hasPermission("staffx.svsee")) {
							tar.hidePlayer(p);
						}
					}
					isSV.add(p);
					p.sendMessage(prefix() + ChatColor.GREEN + "Vanish enabled!");
				}
			} else {
				p.sendMessage(prefix() + noperm());
			}
		} else if (cmd.getName().equalsIgnoreCase("svlist")) {
			if (p.hasPermission("staffx.svsee")) {
				// Records whether any vanished player was printed, so the empty-list line can be
				// shown instead.
				Boolean onSV = false;
				p.sendMessage(svHead);
				for (Player tar : Bukkit.getOnlinePlayers()) {
					if (isSV.contains(tar)) {
						p.sendMessage(prefix() + ChatColor.LIGHT_PURPLE + "- " + tar.getName());
						onSV = true;
					}
				}
				if (!onSV) {
					p.sendMessage(ChatColor.RED + "*No online staff*");
				}
				// The header is sent again to close the list, framing the entries above.
				p.sendMessage(svHead);
			} else {
				p.sendMessage(prefix() + noperm());
			}
		}
		return true;
	}

}
