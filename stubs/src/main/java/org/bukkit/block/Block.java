// Stand-in for the Bukkit API (not Bukkit's code): only what ThePIT calls.
package org.bukkit.block;

import org.bukkit.*;

/** One block position of a world; its type lives in the world. */
public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Material getType() { return world.getTypeAt(x, y, z); }
	public void setType(Material type) { world.setTypeAt(x, y, z, type); }
	public Block getRelative(BlockFace face) { return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ()); }
	public Location getLocation() { return new Location(world, x, y, z); }
}
