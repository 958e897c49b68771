package me.pridario.zorroAbility.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Ability cooldowns per player and ability id, kept only in memory.
 */
public class CooldownManager {

    /**
     * The time in milliseconds at which each cooldown ends.
     */
    private final Map<UUID, Map<String, Long>> cooldowns = new HashMap<>();

    public void setCooldown(UUID uuid, String abilityId, int seconds) {
        cooldowns.computeIfAbsent(uuid, id -> new HashMap<>())
                .put(abilityId, System.currentTimeMillis() + seconds * 1000L);
    }

    public boolean isOnCooldown(UUID uuid, String abilityId) {
        return getRemainingMillis(uuid, abilityId) > 0;
    }

    public int getRemainingCooldown(UUID uuid, String abilityId) {
        // Rounded up, so a cooldown still running never reads as 0 seconds.
        return (int) ((getRemainingMillis(uuid, abilityId) + 999) / 1000L);
    }

    private long getRemainingMillis(UUID uuid, String abilityId) {
        long end = cooldowns.getOrDefault(uuid, Map.of()).getOrDefault(abilityId, 0L);
        return Math.max(0, end - System.currentTimeMillis());
    }
}
