/*
 * Holds the settings of one passive effect: its shop display (name, lore lines, item, slot), its
 * price, the rebirth it needs, and the potion effect and amplifier it would grant. The constructor
 * sets every field once, and the class has no getters, so none of these values can be read back
 * from an instance.
 */
package me.pridario.zorroAbility.abilities;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.potion.PotionEffectType;

/**
 * One passive effect as configured under passive_effects. Passive effects are no longer used, so
 * nothing reads it back.
 */
public class PassiveEffect {

    private final String id;
    private final String name;
    private final List<String> description;
    private final Material material;
    private final int slot;
    private final int price;
    private final int requiredRebirth;
    private final PotionEffectType effectType;
    /**
     * Passed as the potion amplifier, where 0 is the effect's first level.
     */
    private final int amplifier;
    private final boolean enabled;

    public PassiveEffect(String id, String name, List<String> description, Material material, int slot, int price,
                         int requiredRebirth, PotionEffectType effectType, int amplifier, boolean enabled) {
        this.id = id;
        this.name = name;
        // Keeps the caller's list itself rather than a copy.
        this.description = description;
        this.material = material;
        this.slot = slot;
        this.price = price;
        this.requiredRebirth = requiredRebirth;
        this.effectType = effectType;
        this.amplifier = amplifier;
        this.enabled = enabled;
    }
}
