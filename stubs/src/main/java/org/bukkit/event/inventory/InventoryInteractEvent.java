// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Concrete here; in Bukkit this class is abstract and built from an inventory view.
 */
public class InventoryInteractEvent extends Event {
	private final Entity who;

	public InventoryInteractEvent(Entity who) {
		this.who = who;
	}

	public Entity getWhoClicked() {
		return who;
	}
}
