/*
 * Tracks each player's remaining totem lives in memory. A player starts at the configured maximum
 * and counts down, and every stored value is clamped to between 0 and that maximum.
 */
package me.pridario.zorroAbility.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.pridario.zorroAbility.ZorroAbility;

public class TotemManager {

    private final ZorroAbility plugin;
    private final Map<UUID, Integer> totemLives;

    public TotemManager(ZorroAbility plugin) {
        this.plugin = plugin;
        this.totemLives = new HashMap<>();
    }

    public int getMaxLives() {
        return plugin.getConfig().getInt("totem_system.max_lives", 5);
    }

    public int getLives(UUID uuid) {
        // A player with no entry counts as having the full maximum, read from the current config.
        return totemLives.getOrDefault(uuid, getMaxLives());
    }

    public void setLives(UUID uuid, int lives) {
        // Example with a maximum of 5: setLives(7) stores 5 and setLives(-2) stores 0.
        totemLives.put(uuid, Math.max(0, Math.min(lives, getMaxLives())));
    }

    public void useLife(UUID uuid) {
        int current = getLives(uuid);
        if (current > 0) {
            setLives(uuid, current - 1);
        }
    }

    public void resetLives(UUID uuid) {
        totemLives.put(uuid, getMaxLives());
    }

    public boolean hasLives(UUID uuid) {
        return getLives(uuid) > 0;
    }

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("totem_system.enabled", true);
    }
}
