// Stand-in for the ZorroEconomy plug-in: foxshard balances per player, starting at 0, saved to
// plugins/ZorroEconomy/balances.yml under the server's folder.
package me.pridario.zorroEconomy;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

public class ZorroEconomy {

    private static ZorroEconomy instance;
    private final Server server;
    private final File file;
    private final YamlConfiguration balances;

    private ZorroEconomy(Server server) {
        this.server = server;
        this.file = new File(server.getWorldContainer(), "plugins/ZorroEconomy/balances.yml");
        this.balances = YamlConfiguration.loadConfiguration(file);
    }

    /** The economy of the running server, read from its file when first asked for. */
    public static ZorroEconomy get() {
        if (instance == null || instance.server != Bukkit.getServer()) {
            instance = new ZorroEconomy(Bukkit.getServer());
        }
        return instance;
    }

    public PlayerData getData(UUID uuid) {
        return new PlayerData(uuid.toString());
    }

    public class PlayerData {

        private final String key;

        private PlayerData(String key) {
            this.key = key;
        }

        public double getFoxshards() {
            return ((Number) balances.get(key, 0.0)).doubleValue();
        }

        public void addFoxshards(double amount) {
            balances.set(key, getFoxshards() + amount);
        }

        /** False, and nothing taken, when the balance is short. */
        public boolean removeFoxshards(double amount) {
            if (getFoxshards() < amount) {
                return false;
            }
            balances.set(key, getFoxshards() - amount);
            return true;
        }

        public void save() throws IOException {
            balances.save(file);
        }
    }
}
