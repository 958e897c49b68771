/*
 * Reads the passive_effects and pvp_abilities sections of the plugin config into two maps keyed by
 * id, and answers lookups from them. The constructor loads once, and reload re-reads the config
 * file before rebuilding both maps from scratch. Collections returned by getPassiveEffects and
 * getPvPAbilities are live views of those maps, so after a reload they show the new contents. Each
 * entry is parsed on its own: a bad entry is logged and skipped, and the rest still load.
 */
package me.pridario.zorroAbility.manager;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.pridario.zorroAbility.ZorroAbility;
import me.pridario.zorroAbility.abilities.PassiveEffect;
import me.pridario.zorroAbility.abilities.PvPAbility;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.potion.PotionEffectType;

/**
 * Manager für Abilities
 */
public class AbilityManager {
    
    private final ZorroAbility plugin;
    /**
     * Keyed by the config section key; LinkedHashMap keeps entries in insertion order, which is
     * the order getKeys returned them.
     */
    private final Map<String, PassiveEffect> passiveEffects;
    private final Map<String, PvPAbility> pvpAbilities;
    
    public AbilityManager(ZorroAbility plugin) {
        this.plugin = plugin;
        this.passiveEffects = new LinkedHashMap<>();
        this.pvpAbilities = new LinkedHashMap<>();
        loadAbilities();
    }
    
    /**
     * Lädt alle Abilities aus der Config
     */
    public void loadAbilities() {
        // Clearing first makes this a full rebuild, so an entry removed or disabled in the config
        // disappears instead of lingering from the previous load.
        passiveEffects.clear();
        pvpAbilities.clear();
        
        loadPassiveEffects();
        loadPvPAbilities();
    }
    
    /**
     * Lädt Passive Effects
     */
    private void loadPassiveEffects() {
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("passive_effects");
        // A missing section leaves the map empty rather than failing.
        if (section == null) return;
        
        for (String id : section.getKeys(false)) {
            ConfigurationSection effectSection = section.getConfigurationSection(id);
            // Keys whose value is not a nested section, such as a plain scalar, are skipped
            // without a warning.
            if (effectSection == null) continue;
            
            try {
                boolean enabled = effectSection.getBoolean("enabled", true);
                // Disabled entries are never stored, so the enabled flag passed to the constructor
                // below is always true and lookups for a disabled id return null.
                if (!enabled) continue; // Nur aktivierte Abilities laden
                
                String name = effectSection.getString("name", id);
                List<String> description = effectSection.getStringList("description");
                // Material.valueOf needs the exact enum constant name; an unknown name throws
                // IllegalArgumentException, which the catch turns into a warning, and the entry is
                // skipped. Without a material key the entry uses BARRIER.
                Material material = Material.valueOf(effectSection.getString("material", "BARRIER"));
                int slot = effectSection.getInt("slot", 0);
                int price = effectSection.getInt("price", 100);
                int requiredRebirth = effectSection.getInt("required_rebirth", 1);
                
                ConfigurationSection effectConfig = effectSection.getConfigurationSection("effect");
                PotionEffectType effectType = null;
                int amplifier = 0;
                
                if (effectConfig != null) {
                    String typeName = effectConfig.getString("type", "");
                    // getByName returns null for an unknown or empty name, so a missing or
                    // misspelled type gives a null effect type rather than an error; with no
                    // effect subsection the type stays null and the amplifier 0.
                    effectType = PotionEffectType.getByName(typeName);
                    amplifier = effectConfig.getInt("amplifier", 0);
                }
                
                PassiveEffect effect = new PassiveEffect(id, name, description, material, 
                                                         slot, price, requiredRebirth, effectType, amplifier, enabled);
                passiveEffects.put(id, effect);
                
            } catch (Exception e) {
                plugin.getLogger().warning("Fehler beim Laden von Passive Effect '" + id + "': " + e.getMessage());
            }
        }
    }
    
    /**
     * Lädt PvP Abilities
     */
    private void loadPvPAbilities() {
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("pvp_abilities");
        if (section == null) return;
        
        for (String id : section.getKeys(false)) {
            ConfigurationSection abilitySection = section.getConfigurationSection(id);
            if (abilitySection == null) continue;
            
            try {
                boolean enabled = abilitySection.getBoolean("enabled", true);
                if (!enabled) continue; // Nur aktivierte Abilities laden
                
                String name = abilitySection.getString("name", id);
                List<String> description = abilitySection.getStringList("description");
                // Same rule as for passive effects: an unknown material name aborts only this
                // entry.
                Material material = Material.valueOf(abilitySection.getString("material", "BARRIER"));
                int slot = abilitySection.getInt("slot", 0);
                int price = abilitySection.getInt("price", 100);
                int requiredRebirth = abilitySection.getInt("required_rebirth", 1);
                // Each numeric field falls back to its default when absent, so an entry with only
                // a name still loads with cooldown 10, range 10, duration 5, radius 5 and heal and
                // lifesteal at 0.
                int cooldown = abilitySection.getInt("cooldown", 10);
                int range = abilitySection.getInt("range", 10);
                int duration = abilitySection.getInt("duration", 5);
                int radius = abilitySection.getInt("radius", 5);
                int healAmount = abilitySection.getInt("heal_amount", 0);
                int lifestealPercent = abilitySection.getInt("lifesteal_percent", 0);
                
                PvPAbility ability = new PvPAbility(id, name, description, material, slot, price, requiredRebirth,
                                                    cooldown, range, duration, radius, healAmount, lifestealPercent, enabled);
                pvpAbilities.put(id, ability);
                
            } catch (Exception e) {
                plugin.getLogger().warning("Fehler beim Laden von PvP Ability '" + id + "': " + e.getMessage());
            }
        }
    }
    
    /**
     * Gibt einen Passive Effect zurück
     */
    public PassiveEffect getPassiveEffect(String id) {
        // Returns null for ids that were absent, disabled or failed to parse.
        return passiveEffects.get(id);
    }
    
    /**
     * Gibt eine PvP Ability zurück
     */
    public PvPAbility getPvPAbility(String id) {
        return pvpAbilities.get(id);
    }
    
    /**
     * Gibt alle Passive Effects zurück
     */
    public Collection<PassiveEffect> getPassiveEffects() {
        // The returned view is backed by the map, so a caller holding it sees the contents change
        // on the next reload.
        return passiveEffects.values();
    }
    
    /**
     * Gibt alle PvP Abilities zurück
     */
    public Collection<PvPAbility> getPvPAbilities() {
        return pvpAbilities.values();
    }
    
    /**
     * Reload alle Abilities
     */
    public void reload() {
        // The file must be re-read before rebuilding; otherwise loadAbilities would parse the
        // configuration already in memory and would miss edits made on disk.
        plugin.reloadConfig();
        loadAbilities();
    }
}
