// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.util;

import org.bukkit.Location;

public class Vector implements Cloneable {
	private double x, y, z;

	public Vector() { }

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public Vector multiply(int m) { return multiply((double) m); }

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public Vector add(Vector v) {
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}

	@Override
	public Vector clone() { return new Vector(x, y, z); }

	/** "X Y Z" as the stand-in server prints it. */
	@Override
	public String toString() { return Location.num(x) + " " + Location.num(y) + " " + Location.num(z); }
}
