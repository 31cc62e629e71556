// Stand-in for the Bukkit API: a player joined to the stand-in server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender {
	public final PlayerInventory inventory = new PlayerInventory();
	public final Set<Player> hidden = new HashSet<>();
	public Vector velocity = new Vector(0, 0, 0);
	public boolean allowFlight, flying;
	private final String name;
	private final Set<String> permissions;

	public Player(String name, Collection<String> permissions) {
		this.name = name;
		this.permissions = new HashSet<>(permissions);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Only names from the join line count; no defaults or op rights apply.
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print(name, message);
	}

	public UUID getUniqueId() {
		// Hashed from the bare name; an online Bukkit server uses the account's ID instead.
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allow) {
		allowFlight = allow;
	}

	public void setFlying(boolean fly) {
		flying = fly;
	}

	public void setVelocity(Vector v) {
		velocity = v;
	}

	public void hidePlayer(Player other) {
		hidden.add(other);
	}

	public void showPlayer(Player other) {
		hidden.remove(other);
	}
}
