/*
 * Connects to Vault's economy service entirely through reflection, so the plugin compiles without
 * Vault's classes. The constructor looks up the Economy interface and the registered service once.
 * Each balance call then finds the Vault method by name, calls it with the player's OfflinePlayer,
 * and converts the result. Every call catches any exception and falls back to 0, false or an empty
 * name, so a failing economy never throws into the caller.
 */
package me.pridario.zorroAbility.economy;

import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Vault's economy service, hooked by reflection like the other providers, so the plugin compiles
 * without Vault's library.
 */
public class VaultProvider implements EconomyProvider {

    private final Class<?> economyClass;
    private final Object economy;

    /**
     * Throws if Vault is missing or no economy is registered with the services manager.
     */
    public VaultProvider() throws Exception {
        // Throws ClassNotFoundException when Vault is not on the class path, which stops the
        // constructor.
        this.economyClass = Class.forName("net.milkbowl.vault.economy.Economy");
        // The services manager returns null when no plugin has registered an Economy
        // implementation; that case is turned into an exception below.
        this.economy = Bukkit.getServer().getServicesManager().load(economyClass);

        if (economy == null) {
            throw new RuntimeException("No economy registered with Vault.");
        }
    }

    /**
     * Finds the Vault method that takes (OfflinePlayer, double), such as has, withdrawPlayer or
     * depositPlayer, and calls it for the player with this UUID. Reflection and invocation errors
     * pass to the caller.
     */
    private Object invoke(String name, UUID uuid, double amount) throws Exception {
        Method method = economyClass.getMethod(name, OfflinePlayer.class, double.class);
        return method.invoke(economy, Bukkit.getOfflinePlayer(uuid), amount);
    }

    @Override
    public double getBalance(UUID uuid) {
        try {
            Method getBalance = economyClass.getMethod("getBalance", OfflinePlayer.class);
            Object result = getBalance.invoke(economy, Bukkit.getOfflinePlayer(uuid));
            // A result that is not a number counts as a balance of 0.
            return result instanceof Number number ? number.doubleValue() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean has(UUID uuid, double amount) {
        try {
            // Boolean.TRUE.equals gives false for both a null result and a non-boolean one.
            return Boolean.TRUE.equals(invoke("has", uuid, amount));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean withdraw(UUID uuid, double amount) {
        try {
            // Success is read from the EconomyResponse.
            Object response = invoke("withdrawPlayer", uuid, amount);
            // transactionSuccess is looked up on the response's own class. If withdrawPlayer
            // returned null, the call fails with an exception, and the catch below turns that into
            // false.
            return Boolean.TRUE.equals(response.getClass().getMethod("transactionSuccess").invoke(response));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void deposit(UUID uuid, double amount) {
        try {
            invoke("depositPlayer", uuid, amount);
        } catch (Exception e) {
        }
    }

    @Override
    public String getCurrencyName() {
        try {
            // The plural currency name is what the shop shows after the price, as in "Price: 400
            // Coins".
            return String.valueOf(economyClass.getMethod("currencyNamePlural").invoke(economy));
        } catch (Exception e) {
            return "";
        }
    }
}
