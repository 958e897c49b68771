// Stand-in for org.bukkit.entity.Fireball: flies straight and explodes with its yield where it lands.
package org.bukkit.entity;

import org.bukkit.Location;

public class Fireball extends Projectile {

    private float yield = 1;

    public Fireball(Location location) {
        super(location);
    }

    public float getYield() {
        return yield;
    }

    public void setYield(float yield) {
        this.yield = yield;
    }

    public void setIsIncendiary(boolean incendiary) {
    }
}
