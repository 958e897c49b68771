// Stand-in for org.bukkit.entity.Entity: something with a position and a velocity in the flat world.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public abstract class Entity {

    private final UUID uuid;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean dead;

    protected Entity(UUID uuid, Location location) {
        this.uuid = uuid;
        this.location = location.clone();
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return getClass().getSimpleName().toUpperCase();
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * This always succeeds, where Bukkit returns false when a teleport fails or is cancelled.
     */
    public boolean teleport(Location target) {
        location = target.clone();
        return true;
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    /**
     * Only positions are compared, where Bukkit grows the entity's bounding box by x, y and z.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity other : getWorld().getEntities()) {
            if (other != this && Math.abs(other.location.getX() - location.getX()) <= x
                    && Math.abs(other.location.getY() - location.getY()) <= y
                    && Math.abs(other.location.getZ() - location.getZ()) <= z) {
                nearby.add(other);
            }
        }
        return nearby;
    }

    public boolean isDead() {
        return dead;
    }

    public boolean isValid() {
        return !dead;
    }

    public void remove() {
        dead = true;
        getWorld().getEntities().remove(this);
    }
}
