/*
 * Holds one PvP ability as read from the configuration: how the shop shows it, what it costs, and
 * the numbers its effect uses (cooldown, range, duration, heal amount). All fields are final and
 * set once by the constructor. AbilityShopGUI reads the id, name, description, material, slot and
 * price to build the shop page, and the remaining getters expose the values an ability needs when
 * it fires.
 */
package me.pridario.zorroAbility.abilities;

import java.util.List;

import org.bukkit.Material;

/**
 * One PvP ability as configured under pvp_abilities. Durations and cooldowns are in seconds.
 */
public class PvPAbility {

    private final String id;
    private final String name;
    private final List<String> description;
    private final Material material;
    /**
     * Chest index in the shop page; AbilityShopGUI sizes the page from the highest slot and leaves
     * out an ability whose slot is negative or past the page's end.
     */
    private final int slot;
    private final int price;
    private final int requiredRebirth;
    private final int cooldown;
    private final int range;
    private final int duration;
    private final int radius;
    private final int healAmount;
    private final int lifestealPercent;
    private final boolean enabled;

    public PvPAbility(String id, String name, List<String> description, Material material, int slot, int price,
                      int requiredRebirth, int cooldown, int range, int duration, int radius, int healAmount,
                      int lifestealPercent, boolean enabled) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.material = material;
        this.slot = slot;
        this.price = price;
        this.requiredRebirth = requiredRebirth;
        this.cooldown = cooldown;
        this.range = range;
        this.duration = duration;
        this.radius = radius;
        this.healAmount = healAmount;
        this.lifestealPercent = lifestealPercent;
        this.enabled = enabled;
    }

    /**
     * Matched against the selected id without regard to case in the shop, so "DASH" and "dash"
     * mark the same ability as selected.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so a change made through it also changes this ability's
     * description.
     */
    public List<String> getDescription() {
        return description;
    }

    public Material getMaterial() {
        return material;
    }

    public int getSlot() {
        return slot;
    }

    public int getPrice() {
        return price;
    }

    public int getCooldown() {
        return cooldown;
    }

    public int getRange() {
        return range;
    }

    public int getDuration() {
        return duration;
    }

    public int getHealAmount() {
        return healAmount;
    }
}
