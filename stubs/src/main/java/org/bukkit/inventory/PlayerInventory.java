// Stand-in for the Bukkit API: 36 item slots, 4 armour slots and the held hotbar slot.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
	public ItemStack[] items = new ItemStack[36];
	public int held;
	private ItemStack[] armor = new ItemStack[4];

	public ItemStack getItemInHand() {
		// An empty held slot gives null here; a Bukkit server gives an AIR stack.
		return items[held];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void setContents(ItemStack[] contents) {
		items = Arrays.copyOf(contents, 36);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] contents) {
		armor = Arrays.copyOf(contents, 4);
	}

	public void clear() {
		Arrays.fill(items, null);
	}
}
