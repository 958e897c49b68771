/*
 * Holds one player's ability state in memory: the passive effects they own, the subset currently
 * switched on, the PvP abilities they own, the one selected, and when that selection last changed.
 * Owned and enabled sets are kept apart so a passive can be turned off without being lost; the
 * bulk setters replace set contents in place, while the getters hand out read-only views.
 */
package me.pridario.zorroAbility.abilities;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PlayerAbilityData {

    private final UUID playerId;
    private final Set<String> ownedPassiveEffects;
    private final Set<String> enabledPassiveEffects;
    private final Set<String> ownedPvPAbilities;
    private String selectedPvPAbility;
    /**
     * Milliseconds since the epoch; starting at 0 means the first switch-cooldown check passes,
     * because the elapsed time is enormous.
     */
    private long lastAbilitySwitch;

    public PlayerAbilityData(UUID playerId) {
        this.playerId = playerId;
        this.ownedPassiveEffects = new HashSet<>();
        this.enabledPassiveEffects = new HashSet<>();
        this.ownedPvPAbilities = new HashSet<>();
        this.selectedPvPAbility = null;
        this.lastAbilitySwitch = 0;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public boolean ownsPassiveEffect(String id) {
        return ownedPassiveEffects.contains(id);
    }

    /**
     * Buying a passive also switches it on.
     */
    public void addPassiveEffect(String id) {
        ownedPassiveEffects.add(id);
        enabledPassiveEffects.add(id);
    }

    public boolean isPassiveEffectEnabled(String id) {
        return enabledPassiveEffects.contains(id);
    }

    /**
     * Turns an enabled effect off; turns it on only if it is owned, so an unowned id is ignored.
     */
    public void togglePassiveEffect(String id) {
        if (enabledPassiveEffects.contains(id)) {
            enabledPassiveEffects.remove(id);
        } else if (ownedPassiveEffects.contains(id)) {
            enabledPassiveEffects.add(id);
        }
    }

    /**
     * The returned view is read-only but live, so it reflects later changes to the set.
     */
    public Set<String> getOwnedPassiveEffects() {
        return Collections.unmodifiableSet(ownedPassiveEffects);
    }

    public Set<String> getEnabledPassiveEffects() {
        return Collections.unmodifiableSet(enabledPassiveEffects);
    }

    public boolean ownsPvPAbility(String id) {
        return ownedPvPAbilities.contains(id);
    }

    public void addPvPAbility(String id) {
        ownedPvPAbilities.add(id);
    }

    public Set<String> getOwnedPvPAbilities() {
        return Collections.unmodifiableSet(ownedPvPAbilities);
    }

    public boolean hasAnyPvPAbility() {
        return !ownedPvPAbilities.isEmpty();
    }

    public String getSelectedPvPAbility() {
        return selectedPvPAbility;
    }

    /**
     * Stamps the switch time on every call, including when id is null.
     */
    public void setSelectedPvPAbility(String id) {
        this.selectedPvPAbility = id;
        this.lastAbilitySwitch = System.currentTimeMillis();
    }

    public long getLastAbilitySwitch() {
        return lastAbilitySwitch;
    }

    public boolean canSwitchAbility(int cooldownSeconds) {
        long timeSinceSwitch = System.currentTimeMillis() - lastAbilitySwitch;
        return timeSinceSwitch >= cooldownSeconds * 1000L;
    }

    /**
     * Integer division drops the fraction: with a 5 second cooldown and 1200 ms elapsed, 3800 ms
     * remain and 3 is returned.
     */
    public int getSwitchCooldownRemaining(int cooldownSeconds) {
        long timeSinceSwitch = System.currentTimeMillis() - lastAbilitySwitch;
        long remaining = (cooldownSeconds * 1000L) - timeSinceSwitch;
        return remaining > 0 ? (int) (remaining / 1000L) : 0;
    }

    /**
     * Loads a saved list by clearing and refilling the final set; entries are taken as given,
     * without checking them against the other sets.
     */
    public void setOwnedPassiveEffects(Collection<String> effects) {
        ownedPassiveEffects.clear();
        ownedPassiveEffects.addAll(effects);
    }

    public void setEnabledPassiveEffects(Collection<String> effects) {
        enabledPassiveEffects.clear();
        enabledPassiveEffects.addAll(effects);
    }

    public void setOwnedPvPAbilities(Collection<String> abilities) {
        ownedPvPAbilities.clear();
        ownedPvPAbilities.addAll(abilities);
    }
}
