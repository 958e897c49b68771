// Stand-in for org.bukkit.entity.Player: a player of the console server. All that the player
// would see or feel is printed as one line naming them.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender, OfflinePlayer {

    private static final double EYE_HEIGHT = 1.62;
    private static final double MAX_HEALTH = 20;

    private final String name;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private double health = MAX_HEALTH;
    private InventoryView openInventory;

    /** The id follows the name, as on a server in offline mode, so saved data survives a restart. */
    public Player(String name, boolean op, Location location) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.name = name;
        this.op = op;
    }

    public void show(String text) {
        Bukkit.getServer().print("[" + name + "] " + text);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        show("chat: " + message);
    }

    /** An op has every permission, anyone else none. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * The location, volume and pitch are ignored; only the sound is printed.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound: " + sound);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        show("effect: " + effect.type() + " amplifier " + effect.amplifier() + " for " + effect.duration() + " ticks");
        return true;
    }

    /**
     * This only lowers health, stopping at 0; unlike Bukkit, no damage event fires and the player
     * does not die.
     */
    public void damage(double amount, Entity source) {
        health = Math.max(0, health - amount);
        show("damage: " + amount + " from " + source.getName() + ", health " + health);
    }

    public double getHealth() {
        return health;
    }

    /**
     * Any value is taken, where Bukkit rejects health below 0 or above the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
        show("health: " + health);
    }

    public double getMaxHealth() {
        return MAX_HEALTH;
    }

    /**
     * This does nothing; fall distance is not tracked.
     */
    public void setFallDistance(float distance) {
    }

    // Nothing stands above the flat ground, so every entity can be seen.
    public boolean hasLineOfSight(Entity other) {
        return true;
    }

    public RayTraceResult rayTraceBlocks(double maxDistance) {
        Location eye = getLocation().add(0, EYE_HEIGHT, 0);
        return getWorld().rayTraceBlocks(eye, eye.getDirection(), maxDistance);
    }

    @Override
    public boolean teleport(Location target) {
        super.teleport(target);
        show("teleport: " + target);
        return true;
    }

    @Override
    public void setVelocity(Vector velocity) {
        super.setVelocity(velocity);
        show("velocity: " + velocity);
    }

    /**
     * Any type but Arrow gets a Fireball, so other types fail the cast. Every projectile starts at
     * one block per tick, where Bukkit gives each kind its own speed.
     */
    public <T extends Projectile> T launchProjectile(Class<T> type) {
        Location eye = getLocation().add(0, EYE_HEIGHT, 0);
        T projectile = type.cast(type == Arrow.class ? new Arrow(eye) : new Fireball(eye));
        projectile.setVelocity(eye.getDirection());
        getWorld().getEntities().add(projectile);
        Bukkit.getServer().print("[world] " + name + " launches " + projectile.getName() + " from " + eye);
        return projectile;
    }

    public InventoryView openInventory(Inventory top) {
        openInventory = new InventoryView(this, top);
        show("opens: " + openInventory.getTitle());
        for (int slot = 0; slot < top.getSize(); slot++) {
            if (top.getItem(slot) != null) {
                show("  slot " + slot + ": " + top.getItem(slot));
            }
        }
        return openInventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        public void sendMessage(ChatMessageType type, BaseComponent component) {
            show(type.name().toLowerCase().replace('_', ' ') + ": " + component.toPlainText());
        }
    }

    /** Prints what the player holds after the hands changed. */
    public void showHands() {
        show("hands: main " + inventory.getItemInMainHand() + ", off " + inventory.getItemInOffHand());
    }
}
