// Stand-in for org.bukkit.potion.PotionEffectType: the effects that the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType {
    SLOW, SLOW_FALLING, JUMP, INVISIBILITY, SPEED, DAMAGE_RESISTANCE, ABSORPTION;

    /** Null for an unknown name. */
    public static PotionEffectType getByName(String name) {
        for (PotionEffectType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
