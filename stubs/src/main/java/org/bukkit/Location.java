// Stand-in for org.bukkit.Location: a mutable position with yaw and pitch; add and subtract change it.
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {

    private final World world;
    private double x;
    private double y;
    private double z;
    private final float yaw;
    private final float pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setY(double y) {
        this.y = y;
    }

    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    public Location add(Vector vector) {
        return add(vector.getX(), vector.getY(), vector.getZ());
    }

    public Location subtract(Vector vector) {
        return add(-vector.getX(), -vector.getY(), -vector.getZ());
    }

    // Yaw 0 faces +Z and turns clockwise seen from above; pitch 90 looks straight down.
    public Vector getDirection() {
        double horizontal = Math.cos(Math.toRadians(pitch));
        return new Vector(-horizontal * Math.sin(Math.toRadians(yaw)), -Math.sin(Math.toRadians(pitch)),
                horizontal * Math.cos(Math.toRadians(yaw)));
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    public Block getBlock() {
        // Bukkit reads the real block from the world, but here it is grass below World.GROUND and
        // air at or above it, worked out from the height alone.
        return new Block(Math.floor(y) < World.GROUND ? Material.GRASS_BLOCK : Material.AIR);
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }

    @Override
    public String toString() {
        // Bukkit prints the world and each field by name, but this prints only x, y and z to two
        // places; adding 0.0 turns -0.0 into 0.0.
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", x + 0.0, y + 0.0, z + 0.0);
    }
}
