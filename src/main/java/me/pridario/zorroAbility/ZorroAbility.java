/*
 * Boots the plugin: it writes the default config, picks an economy backend from config, builds the
 * managers, and registers the commands, event listeners and a repeating action-bar task; on
 * shutdown it saves player data. The economy must be set up first, because a failed setup disables
 * the plugin and onEnable stops before anything else exists. Other classes reach shared state
 * through the static instance and the manager getters, and every balance call goes through the one
 * chosen EconomyProvider.
 */
package me.pridario.zorroAbility;

import java.util.UUID;

import me.pridario.zorroAbility.commands.AbilitiesCommand;
import me.pridario.zorroAbility.commands.UseCommand;
import me.pridario.zorroAbility.economy.CoinsEngineProvider;
import me.pridario.zorroAbility.economy.EconomyProvider;
import me.pridario.zorroAbility.economy.VaultProvider;
import me.pridario.zorroAbility.economy.ZorroEconomyProvider;
import me.pridario.zorroAbility.gui.GUIListener;
import me.pridario.zorroAbility.listeners.AbilityExecutor;
import me.pridario.zorroAbility.listeners.PlayerListener;
import me.pridario.zorroAbility.manager.AbilityManager;
import me.pridario.zorroAbility.manager.CooldownManager;
import me.pridario.zorroAbility.manager.PlayerDataManager;
import me.pridario.zorroAbility.manager.TotemManager;
import me.pridario.zorroAbility.tasks.ActionBarTask;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class ZorroAbility extends JavaPlugin {

    /**
     * Set at the very start of onEnable so code built during enable can already call getInstance;
     * it is null before then.
     */
    private static ZorroAbility instance;
    private AbilityManager abilityManager;
    private PlayerDataManager playerDataManager;
    private CooldownManager cooldownManager;
    private TotemManager totemManager;
    private ActionBarTask actionBarTask;
    private EconomyProvider economyProvider;

    @Override
    public void onEnable() {
        instance = this;

        // Runs before setupEconomy so the economy keys are read from a config file that is known
        // to exist.
        saveDefaultConfig();

        setupEconomy();
        // setupEconomy has disabled the plugin when no provider could be built.
        if (economyProvider == null) {
            return;
        }

        // Managers are created before the commands and listeners, which are all handed the plugin
        // and may look managers up through its getters.
        cooldownManager = new CooldownManager();
        totemManager = new TotemManager(this);
        abilityManager = new AbilityManager(this);
        playerDataManager = new PlayerDataManager(this);

        if (getCommand("ab") != null) {
            AbilitiesCommand abCommand = new AbilitiesCommand(this);
            getCommand("ab").setExecutor(abCommand);
            getCommand("ab").setTabCompleter(abCommand);
        }

        if (getCommand("use") != null) {
            getCommand("use").setExecutor(new UseCommand(this));
        }

        getServer().getPluginManager().registerEvents(new GUIListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new AbilityExecutor(this), this);

        actionBarTask = new ActionBarTask(this);
        // No start delay and a period of 10 server ticks, which is half a second at the normal 20
        // ticks per second.
        actionBarTask.runTaskTimer(this, 0L, 10L);

        getLogger().info(color("&aZorroAbility successfully enabled."));
        getLogger().info(color("&7Loaded PvP Abilities: &e" + abilityManager.getPvPAbilities().size()));
        getLogger().info(color("&7Economy Provider: &b" + economyProvider.getClass().getSimpleName()));
    }

    @Override
    public void onDisable() {
        // These null checks matter because the economy failure path disables the plugin, which
        // calls onDisable before the task and data manager were ever created.
        if (actionBarTask != null) {
            actionBarTask.cancel();
        }

        if (playerDataManager != null) {
            playerDataManager.saveAllData();
        }

        getLogger().info(color("&cZorroAbility disabled."));
    }

    private void setupEconomy() {
        // Matching ignores case: "Vault" selects Vault, "coinsengine" selects CoinsEngine, and any
        // other value, such as "banana", falls through to the built-in provider.
        String provider = getConfig().getString("economy.provider", "zorro").toLowerCase();

        try {
            if (provider.equals("vault")) {
                economyProvider = new VaultProvider();
            } else if (provider.equals("coinsengine")) {
                String currency = getConfig().getString("economy.coinsengine-currency", "foxshards");
                economyProvider = new CoinsEngineProvider(currency);
            } else {
                economyProvider = new ZorroEconomyProvider();
            }
        } catch (Exception e) {
            getLogger().severe("Could not link to Economy Provider: " + provider);
            getServer().getPluginManager().disablePlugin(this);
        }
    }

    /**
     * The economy helpers delegate to the chosen provider and assume onEnable got past the economy
     * check.
     */
    public double getBalance(UUID uuid) {
        return economyProvider.getBalance(uuid);
    }

    public boolean hasBalance(UUID uuid, double amount) {
        return economyProvider.has(uuid, amount);
    }

    public boolean withdraw(UUID uuid, double amount) {
        return economyProvider.withdraw(uuid, amount);
    }

    public void deposit(UUID uuid, double amount) {
        economyProvider.deposit(uuid, amount);
    }

    public String getCurrencyName() {
        return economyProvider.getCurrencyName();
    }

    public static ZorroAbility getInstance() {
        return instance;
    }

    public AbilityManager getAbilityManager() {
        return abilityManager;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    public TotemManager getTotemManager() {
        return totemManager;
    }

    /**
     * Reads the config on every call, so a changed prefix shows up after a config reload without a
     * restart.
     */
    public String getPrefix() {
        return color(getConfig().getString("prefix", "&8[&b✦&8] &fZorroAbility &8» &7"));
    }

    /**
     * Turns '&' colour codes into Bukkit's section-sign codes, so "&aHi" becomes a green "Hi".
     */
    public String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
