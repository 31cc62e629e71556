package main.staffx;

import java.io.File;
import java.io.IOException;

import main.staffx.commands.CPSCmd;
import main.staffx.commands.FreezeCmd;
import main.staffx.commands.SVCmd;
import main.staffx.commands.StaffChatCmd;
import main.staffx.commands.StaffCmd;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class: writes the default config, loads the staff inventory store and hands each command to
 * its command class, which also listens for the events it needs.
 */
public class StaffX extends JavaPlugin {

	static StaffX plugin;
	static FileConfiguration staffInv;

	@Override
	public void onEnable() {
		plugin = this;
		saveDefaultConfig();
		loadStaffInv();
		register(new CPSCmd(), "cps");
		register(new FreezeCmd(), "freeze");
		register(new SVCmd(), "sv", "svlist");
		register(new StaffChatCmd(), "sc", "sct");
		register(new StaffCmd(), "staff");
	}

	/**
	 * One object serves as the executor of its commands and as a listener, so its lists are shared.
	 */
	<T extends CommandExecutor & Listener> void register(T cmd, String... names) {
		for (String name : names) {
			getCommand(name).setExecutor(cmd);
		}
		Bukkit.getPluginManager().registerEvents(cmd, this);
	}

	public static StaffX getPlugin() {
		return plugin;
	}

	public static String getPrefix() {
		return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().get("messages.prefix").toString());
	}

	public static String getNP() {
		return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().get("messages.no-permission").toString());
	}

	public static FileConfiguration getStaffInv() {
		return staffInv;
	}

	static File staffInvFile() {
		return new File(plugin.getDataFolder(), "staffinv.yml");
	}

	public static void saveStaffinv() {
		try {
			staffInv.save(staffInvFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void loadStaffInv() {
		staffInv = YamlConfiguration.loadConfiguration(staffInvFile());
	}

}
