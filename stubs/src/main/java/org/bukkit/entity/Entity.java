// Stand-in for the Bukkit API: something with a location that can be teleported.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Entity {
	public Location location = new Location(0, 0, 0, new Vector(0, 0, 1));
	public boolean teleported;

	public Location getLocation() {
		return new Location(location.x, location.y, location.z, location.getDirection());
	}

	public void teleport(Entity to) {
		location = to.getLocation();
		teleported = true;
	}
}
