// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
	private final World world;
	private final double x, y, z;
	private final float yaw, pitch;

	public Location(World world, double x, double y, double z) { this(world, x, y, z, 0f, 0f); }

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public float getYaw() { return yaw; }
	public float getPitch() { return pitch; }
	public Block getBlock() { return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

	/** Unit vector of where yaw (0 = +z, 90 = -x) and pitch (90 = down) point. */
	public Vector getDirection() {
		double ry = Math.toRadians(yaw), rp = Math.toRadians(pitch);
		double h = Math.cos(rp);
		return new Vector(-h * Math.sin(ry), -Math.sin(rp), h * Math.cos(ry));
	}

	@Override
	public Location clone() { return new Location(world, x, y, z, yaw, pitch); }

	/** "WORLD X Y Z" as the stand-in server prints it. */
	@Override
	public String toString() { return (world == null ? "none" : world.getName()) + " " + num(x) + " " + num(y) + " " + num(z); }

	/** A number as the stand-in prints it: at most 3 decimals, no trailing zeros, no "-0". */
	public static String num(double d) {
		BigDecimal b = BigDecimal.valueOf(d).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros();
		if (b.signum() == 0) { return "0"; }
		return b.scale() < 0 ? b.setScale(0).toPlainString() : b.toPlainString();
	}
}
