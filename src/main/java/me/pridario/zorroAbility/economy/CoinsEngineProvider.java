/*
 * Implements the economy interface on top of an economy plugin that is reached only through
 * reflection, so its classes are looked up by name at runtime. The constructor resolves the
 * plugin's singleton once. Each later call goes from that singleton to its currency manager, then
 * to the currency for the stored id, and invokes the balance method on that currency with the
 * Bukkit player for the UUID. Balance reads and withdrawals turn any reflective failure into 0 or
 * false, while deposits only print the stack trace.
 */
package me.pridario.zorroAbility.economy;

import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Integracja z CoinsEngine przez Reflection.
 * Dzięki temu nie potrzebujesz biblioteki podczas kompilacji.
 */
public class CoinsEngineProvider implements EconomyProvider {

    /**
     * Set in the constructor and non-null whenever construction succeeds, because a null result
     * throws instead.
     */
    private final Object coinsEngineInstance;
    private final Class<?> coinsEngineClass;
    private final String currencyId;

    /**
     * Construction throws if the class is absent, if it has no public getInstance, or if that
     * method returns null, so the caller must handle a failed hook.
     */
    public CoinsEngineProvider(String currencyId) throws Exception {
        this.currencyId = currencyId;

        // Ładujemy klasy
        this.coinsEngineClass = Class.forName("su.nightexpress.coinsengine.CoinsEngine");

        // Pobieramy instancję
        Method getInstanceMethod = coinsEngineClass.getMethod("getInstance");
        // getInstance is invoked as a static method, hence the null target.
        this.coinsEngineInstance = getInstanceMethod.invoke(null);

        if (coinsEngineInstance == null) {
            throw new RuntimeException("CoinsEngine not loaded.");
        }
    }

    /**
     * Pobiera obiekt waluty z systemu CoinsEngine (Hook).
     */
    private Object getCurrency() throws Exception {
        // 1. Get Currency Manager
        Method getCurrencyManager = coinsEngineClass.getMethod("getCurrencyManager");
        // The manager and the currency are fetched again on every call rather than cached, so a
        // currency id that does not resolve only shows up when an operation fails.
        Object currencyManager = getCurrencyManager.invoke(coinsEngineInstance);

        // 2. Get Currency by ID
        // Szukamy metody getCurrency(String)
        Method getCurrency = currencyManager.getClass().getMethod("getCurrency", String.class);

        // 3. Invoke
        return getCurrency.invoke(currencyManager, currencyId);
    }

    @Override
    public double getBalance(UUID uuid) {
        try {
            // A null currency makes currency.getClass() throw below, and the catch turns that into
            // a balance of 0.
            Object currency = getCurrency();
            OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);

            Method getBalance = currency.getClass().getMethod("getBalance", OfflinePlayer.class);
            Object result = getBalance.invoke(currency, player);

            // A null or non-numeric result counts as 0, and an Integer 150 becomes 150.0.
            if (!(result instanceof Number number)) return 0;
            return number.doubleValue();

        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean has(UUID uuid, double amount) {
        // Because failures read as 0, has returns true for an amount of 0 or less and false for
        // any positive amount when the lookup fails.
        return getBalance(uuid) >= amount;
    }

    @Override
    public boolean withdraw(UUID uuid, double amount) {
        try {
            Object currency = getCurrency();
            OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);

            // removeBalance(OfflinePlayer, double)
            // Przyjmujemy, że ta metoda istnieje w API.
            Method removeBalance = currency.getClass().getMethod("removeBalance", OfflinePlayer.class, double.class);
            removeBalance.invoke(currency, player, amount);

            // Success here means only that the reflective call did not throw, because the invoked
            // method's return value is not examined.
            return true;
        } catch (Exception e) {
            // W razie krytycznego błędu Reflection, zwracamy false
            return false;
        }
    }

    @Override
    public void deposit(UUID uuid, double amount) {
        try {
            Object currency = getCurrency();
            OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);

            // The method has no return value, so a failure is only printed.
            Method addBalance = currency.getClass().getMethod("addBalance", OfflinePlayer.class, double.class);
            addBalance.invoke(currency, player, amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCurrencyName() {
        // The configured currency id doubles as the display name.
        return currencyId;
    }
}
