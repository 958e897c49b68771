// Stand-in for org.bukkit.entity.Arrow: falls as it flies and stays where it lands.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Projectile {

    private boolean onGround;

    public Arrow(Location location) {
        super(location);
    }

    public void setCritical(boolean critical) {
    }

    public boolean isOnGround() {
        return onGround;
    }

    public void setOnGround() {
        onGround = true;
    }
}
