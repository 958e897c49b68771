// Stand-in for org.bukkit.World: one flat world, solid below GROUND and air above, whose entities
// and effects are printed by the console server.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Projectile;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class World {

    /** The height of the ground's top face: blocks below it are solid. */
    public static final int GROUND = 64;
    private static final double ARROW_GRAVITY = 0.05;

    private final Server server;
    private final List<Entity> entities = new ArrayList<>();

    public World(Server server) {
        this.server = server;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void strikeLightningEffect(Location location) {
        server.print("[world] lightning at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                              double offsetZ) {
        // Unlike Bukkit, the offsets are ignored and nothing is spawned; only the particle, count
        // and location are printed.
        server.print("[world] particle " + particle + " x" + count + " at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                              double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ);
    }

    /**
     * setFire and breakBlocks are ignored and the result is always true, where Bukkit returns
     * false when the explosion is cancelled.
     */
    public boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks) {
        server.print("[world] explosion of power " + power + " at " + location);
        return true;
    }

    public int getHighestBlockYAt(Location location) {
        // The location is ignored and the answer is always the top solid layer, where Bukkit looks
        // up the highest block of that column.
        return GROUND - 1;
    }

    /** The ray hits the ground's top face, or nothing when it does not reach it within maxDistance. */
    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance) {
        if (start.getY() <= GROUND) {
            return new RayTraceResult(start.toVector());
        }
        Vector unit = direction.clone().normalize();
        double distance = (GROUND - start.getY()) / unit.getY();
        if (unit.getY() >= 0 || distance > maxDistance) {
            return null;
        }
        return new RayTraceResult(new Vector(start.getX() + unit.getX() * distance, GROUND,
                start.getZ() + unit.getZ() * distance));
    }

    /** Moves each flying projectile by its velocity; one that reaches the ground lands there. */
    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!(entity instanceof Projectile projectile) || entity instanceof Arrow arrow && arrow.isOnGround()) {
                continue;
            }
            Vector velocity = projectile.getVelocity();
            Location next = projectile.getLocation().add(velocity);
            if (projectile instanceof Arrow) {
                projectile.setVelocity(velocity.setY(velocity.getY() - ARROW_GRAVITY));
            }
            if (next.getY() > GROUND) {
                projectile.teleport(next);
                continue;
            }
            next.setY(GROUND);
            projectile.teleport(next);
            if (projectile instanceof Arrow arrow) {
                arrow.setOnGround();
                server.print("[world] ARROW lands at " + next);
            } else {
                createExplosion(next, ((Fireball) projectile).getYield(), false, false);
                projectile.remove();
            }
        }
    }
}
