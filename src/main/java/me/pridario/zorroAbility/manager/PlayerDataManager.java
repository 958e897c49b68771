/*
 * Keeps each player's owned and selected PvP abilities in memory and mirrors them to
 * playerdata.yml in the plugin data folder, under players.<uuid>. The file is read once in the
 * constructor, and from then on the in-memory map is the source of truth. savePlayerData writes
 * one player's entry into the shared configuration and saves the whole file. Purchases and
 * selections save at once, and saveAllData writes every player held in memory. Passive-effect data
 * is written and read back as empty lists.
 */
package me.pridario.zorroAbility.manager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.pridario.zorroAbility.ZorroAbility;
import me.pridario.zorroAbility.abilities.PlayerAbilityData;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerDataManager {

    private final ZorroAbility plugin;
    private final File dataFile;
    private FileConfiguration dataConfig;
    /**
     * Filled from the file at startup and later by getData, which creates an empty record for any
     * unknown UUID; saveAllData writes every record held here.
     */
    private final Map<UUID, PlayerAbilityData> playerData;

    public PlayerDataManager(ZorroAbility plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "playerdata.yml");
        this.playerData = new HashMap<>();
        loadData();
    }

    private void loadData() {
        // An empty file is created so later saves have a target; loading an empty file gives an
        // empty configuration, which ends the load at the players check below.
        if (!dataFile.exists()) {
            try {
                dataFile.getParentFile().mkdirs();
                dataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        ConfigurationSection playersSection = dataConfig.getConfigurationSection("players");

        if (playersSection == null) return;

        for (String uuidString : playersSection.getKeys(false)) {
            try {
                // A key that is not a valid UUID throws IllegalArgumentException, caught below, so
                // only that entry is skipped with a warning.
                UUID uuid = UUID.fromString(uuidString);
                PlayerAbilityData data = new PlayerAbilityData(uuid);

                ConfigurationSection playerSection = playersSection.getConfigurationSection(uuidString);
                if (playerSection == null) continue;

                // Passive Effects werden nicht mehr verwendet
                data.setOwnedPassiveEffects(Collections.emptyList());
                data.setEnabledPassiveEffects(Collections.emptyList());

                // PvP Abilities
                List<String> ownedPvP = playerSection.getStringList("pvp.owned");
                // An absent key and an empty string both leave the selection unset.
                String selected = playerSection.getString("pvp.selected", null);
                data.setOwnedPvPAbilities(ownedPvP);
                if (selected != null && !selected.isEmpty()) {
                    data.setSelectedPvPAbility(selected);
                }

                playerData.put(uuid, data);
            } catch (Exception e) {
                plugin.getLogger().warning("Fehler beim Laden der Daten für " + uuidString);
            }
        }
    }

    public void saveAllData() {
        // Each call below writes the file itself; the save after the loop also writes it when no
        // player record is held.
        for (UUID uuid : playerData.keySet()) {
            savePlayerData(uuid);
        }

        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void savePlayerData(UUID uuid) {
        PlayerAbilityData data = playerData.get(uuid);
        // Only players with an in-memory record are written; an unknown UUID leaves the file
        // untouched.
        if (data == null) return;

        String path = "players." + uuid.toString();

        // Passive Effects werden nicht mehr verwendet
        dataConfig.set(path + ".passive.owned", new ArrayList<>());
        dataConfig.set(path + ".passive.enabled", new ArrayList<>());

        // PvP Abilities (ALLE Owned)
        dataConfig.set(path + ".pvp.owned", new ArrayList<>(data.getOwnedPvPAbilities()));
        // Setting null removes the key, which the loader then reads as no selection.
        dataConfig.set(path + ".pvp.selected", data.getSelectedPvPAbility());

        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public PlayerAbilityData getData(UUID uuid) {
        // Never returns null: a missing record is created from the UUID and kept in the map, so it
        // is included in later saves.
        return playerData.computeIfAbsent(uuid, PlayerAbilityData::new);
    }

    public PlayerAbilityData getData(Player player) {
        return getData(player.getUniqueId());
    }

    // ==================== PASSIVE EFFECTS METHODEN (DEPRECATED) ====================
    // Diese Methoden tun nichts mehr

    /**
     * DEPRECATED - ohne Funktion
     */
    public void purchasePassiveEffect(Player player, String effectId) {
        // Nicht mehr verwendet
    }

    /**
     * DEPRECATED - ohne Funktion
     */
    public void togglePassiveEffect(Player player, String effectId) {
        // Nicht mehr verwendet
    }

    /**
     * DEPRECATED - ohne Funktion
     */
    public void applyPassiveEffect(Player player, String effectId) {
        // Nicht mehr implementiert
    }

    /**
     * DEPRECATED - ohne Funktion
     */
    public void removePassiveEffect(Player player, String effectId) {
        // Nicht mehr implementiert
    }

    /**
     * Wendet Passive Effects an (DEPRECATED)
     */
    public void applyPassiveEffects(Player player) {
        // Nicht mehr verwendet
    }

    /**
     * Entfernt alle Effekte (DEPRECATED)
     */
    public void removeAllEffects(Player player) {
        // Nicht mehr verwendet
    }

    // ==================== PVP ABILITIES ====================

    /**
     * Kauft eine PvP Ability und speichert sie
     */
    public void purchasePvPAbility(Player player, String abilityId) {
        // Adds the id to the player's record and writes the file immediately, so the purchase
        // survives a restart without waiting for saveAllData.
        PlayerAbilityData data = getData(player);
        data.addPvPAbility(abilityId);
        savePlayerData(player.getUniqueId());
    }

    /**
     * Wählt aktive Ability aus mit Cooldown-Prüfung
     */
    public boolean selectPvPAbility(Player player, String abilityId) {
        PlayerAbilityData data = getData(player);

        // An unowned id fails without a message, while the cooldown case below tells the player
        // why.
        if (!data.ownsPvPAbility(abilityId)) {
            return false;
        }

        // Prüfe Cooldown
        int switchCooldown = plugin.getConfig().getInt("active_abilities.switch_cooldown", 30);
        if (!data.canSwitchAbility(switchCooldown)) {
            int remaining = data.getSwitchCooldownRemaining(switchCooldown);
            String msg = plugin.getConfig().getString("messages.active_switch_cooldown", "&cWarte noch &e{time}s");
            // Example: with 12 seconds left, the default text becomes &cWarte noch &e12s before
            // colour codes are translated and the prefix is added.
            msg = msg.replace("{time}", String.valueOf(remaining));
            player.sendMessage(plugin.getPrefix() + plugin.color(msg));
            return false;
        }

        data.setSelectedPvPAbility(abilityId);
        savePlayerData(player.getUniqueId());
        return true;
    }

    /**
     * Gibt immer 0 zurück
     */
    public int getHighestRebirthLevel(Player player) {
        return 0;
    }
}
