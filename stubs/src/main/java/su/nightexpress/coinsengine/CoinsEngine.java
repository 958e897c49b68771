// Stand-in for the CoinsEngine plug-in: currencies by id, each with balances per player starting
// at 0, kept in memory. A currency exists once money has been given in it.
package su.nightexpress.coinsengine;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;

public class CoinsEngine {

    private static CoinsEngine instance;
    private final Server server;
    private final CurrencyManager currencyManager = new CurrencyManager();

    private CoinsEngine(Server server) {
        this.server = server;
    }

    public static CoinsEngine getInstance() {
        if (instance == null || instance.server != Bukkit.getServer()) {
            instance = new CoinsEngine(Bukkit.getServer());
        }
        return instance;
    }

    public CurrencyManager getCurrencyManager() {
        return currencyManager;
    }

    public static class CurrencyManager {

        private final Map<String, Currency> currencies = new HashMap<>();

        /** Null for an unknown id. */
        public Currency getCurrency(String id) {
            return currencies.get(id);
        }

        public Currency createCurrency(String id) {
            return currencies.computeIfAbsent(id, key -> new Currency());
        }
    }

    public static class Currency {

        private final Map<UUID, Double> balances = new HashMap<>();

        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        public void addBalance(OfflinePlayer player, double amount) {
            balances.put(player.getUniqueId(), getBalance(player) + amount);
        }

        /** The balance never goes below 0. */
        public void removeBalance(OfflinePlayer player, double amount) {
            balances.put(player.getUniqueId(), Math.max(0, getBalance(player) - amount));
        }
    }
}
