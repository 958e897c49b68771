// Stand-in for org.bukkit.util.RayTraceResult: where a ray trace hit a block.
package org.bukkit.util;

public class RayTraceResult {

    private final Vector hitPosition;

    public RayTraceResult(Vector hitPosition) {
        this.hitPosition = hitPosition;
    }

    public Vector getHitPosition() {
        return hitPosition;
    }
}
