/*
 * Implements the economy interface against a player-data API that is found by reflection. The
 * constructor resolves a singleton and its getData(UUID) method. If either step fails, it logs the
 * problem and leaves the fields null, so the object is still built and later calls fall back to a
 * 0 balance, a false withdrawal or a deposit that does nothing. Each operation fetches the
 * player's data object and calls a Foxshards method on it by name. Changes are followed by a call
 * to save.
 */
package me.pridario.zorroAbility.economy;

import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.Bukkit;

public class ZorroEconomyProvider implements EconomyProvider {

    /**
     * Both fields stay null when hooking fails, and getPlayerData checks both before using them.
     */
    private Object economyInstance;
    private Method getDataMethod;

    public ZorroEconomyProvider() {
        try {
            Class<?> economyClass = Class.forName("me.pridario.zorroEconomy.ZorroEconomy");

            // pobieramy instancję
            Method getMethod = economyClass.getMethod("get");
            this.economyInstance = getMethod.invoke(null);

            if (economyInstance == null) {
                Bukkit.getLogger().severe("[ZorroAbility] ZorroEconomy.get() returned null!");
                // Returning here also leaves getDataMethod null, which disables every later
                // operation.
                return;
            }

            // Metoda getData(UUID)
            this.getDataMethod = economyClass.getMethod("getData", UUID.class);

            Bukkit.getLogger().info("[ZorroAbility] Successfully hooked into ZorroEconomy via Reflection.");

        } catch (Exception e) {
            Bukkit.getLogger().severe("[ZorroAbility] Critical Error: Could not find ZorroEconomy via Reflection!");
            e.printStackTrace();
        }
    }

    /**
     * Helper, który pobiera obiekt danych gracza z ZorroEconomy
     */
    private Object getPlayerData(UUID uuid) {
        if (economyInstance == null || getDataMethod == null) return null;
        try {
            // A thrown error and a null from getData both come back as null, and every caller
            // treats that as having no data.
            return getDataMethod.invoke(economyInstance, uuid);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public double getBalance(UUID uuid) {
        Object data = getPlayerData(uuid);
        if (data == null) return 0.0;

        try {
            Method m = data.getClass().getMethod("getFoxshards");
            Object result = m.invoke(data);
            // A non-numeric result counts as 0.0, and a Long 42 becomes 42.0.
            return result instanceof Number number ? number.doubleValue() : 0.0;
        } catch (Exception e) {
            return 0.0;
        }
    }

    @Override
    public boolean has(UUID uuid, double amount) {
        return getBalance(uuid) >= amount;
    }

    @Override
    public boolean withdraw(UUID uuid, double amount) {
        Object data = getPlayerData(uuid);
        if (data == null) return false;

        try {
            Method mRemove = data.getClass().getMethod("removeFoxshards", double.class);
            Object success = mRemove.invoke(data, amount);
            // Only a Boolean true counts as removed. A null, non-Boolean or false result returns
            // before save, so nothing is persisted.
            if (!(success instanceof Boolean removed) || !removed) {
                return false;
            }

            Method mSave = data.getClass().getMethod("save");
            // save runs only after a confirmed removal.
            mSave.invoke(data);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void deposit(UUID uuid, double amount) {
        Object data = getPlayerData(uuid);
        if (data == null) return;

        try {
            Method mAdd = data.getClass().getMethod("addFoxshards", double.class);
            // The result of addFoxshards is ignored, and save follows at once.
            mAdd.invoke(data, amount);

            Method mSave = data.getClass().getMethod("save");
            mSave.invoke(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCurrencyName() {
        // The name is fixed here and is independent of any configuration.
        return "Foxshards";
    }
}
