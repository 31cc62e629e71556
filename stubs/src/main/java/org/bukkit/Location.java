// Stand-in for the Bukkit API: a position and the direction faced.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
	public final double x, y, z;
	private final Vector direction;

	public Location(double x, double y, double z, Vector direction) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.direction = direction;
	}

	public Vector getDirection() {
		return new Vector(direction.getX(), direction.getY(), direction.getZ());
	}
}
