// Stand-in for the Bukkit API: a task the stand-in server runs when its tick comes.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskLater(JavaPlugin plugin, long delay) {
		Bukkit.getServer().schedule(this, delay);
	}
}
