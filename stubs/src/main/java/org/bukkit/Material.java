// Stand-in for org.bukkit.Material: the materials that the plug-in, its config.yml and the flat world use.
package org.bukkit;

public enum Material {
    AIR, GRASS_BLOCK, BARRIER, TOTEM_OF_UNDYING, BLACK_STAINED_GLASS_PANE,
    FIRE_CHARGE, ENDER_PEARL, TRIDENT, FISHING_ROD, PACKED_ICE, GUNPOWDER, FEATHER,
    SHIELD, GOLDEN_APPLE, LEAD, TNT, CHORUS_FRUIT, RABBIT_FOOT, ENDER_EYE;

    public boolean isAir() {
        return this == AIR;
    }
}
