// Stand-in for org.bukkit.entity.Projectile: an entity launched by a player, moved by World.tick.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public abstract class Projectile extends Entity {

    protected Projectile(Location location) {
        super(UUID.randomUUID(), location);
    }
}
