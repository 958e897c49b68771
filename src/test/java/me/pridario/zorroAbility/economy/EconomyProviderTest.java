/*
 * Runs the same purchase and balance calls against each of the three economy providers, each on
 * its own server folder whose config sets the provider key. A purchase of dash at slot 16 for 400
 * from 1000 must show the provider's currency and leave 600. Then the plugin's public balance
 * methods are called directly, from a Runnable that runs inside the server run.
 */
package me.pridario.zorroAbility.economy;

import static me.pridario.zorroAbility.TestServer.config;
import static me.pridario.zorroAbility.TestServer.has;
import static me.pridario.zorroAbility.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.pridario.zorroAbility.TestServer;
import me.pridario.zorroAbility.ZorroAbility;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EconomyProviderTest {

    @TempDir
    Path dir;

    @Test
    void eachProviderChargesAPurchaseAndServesThePublicBalanceCalls() throws Exception {
        String[][] providers = {{"zorro", "ZorroEconomyProvider", "Foxshards"},
            {"coinsengine", "CoinsEngineProvider", "foxshards"}, {"vault", "VaultProvider", "Coins"}};
        for (String[] provider : providers) {
            Path server = dir.resolve(provider[0]);
            // Replaces the default "provider: zorro" line, so the zorro entry keeps the default
            // config.
            config(server, "provider: zorro", "provider: " + provider[0]);
            List<Object> calls = new ArrayList<>();
            Runnable balanceCalls = () -> {
                ZorroAbility plugin = ZorroAbility.getInstance();
                UUID alice = TestServer.uuid("alice");
                // From 600: 600 is enough, 601 is not, and taking 100 leaves 500.
                calls.addAll(List.of(plugin.getBalance(alice), plugin.hasBalance(alice, 600),
                        plugin.hasBalance(alice, 601), plugin.withdraw(alice, 100)));
                // 500 plus 50 gives the 550 read back by the next getBalance. A withdrawal of 1000
                // from 550 must then fail, except with the coinsengine provider.
                plugin.deposit(alice, 50);
                calls.addAll(List.of(plugin.getBalance(alice), plugin.getCurrencyName(), plugin.withdraw(alice, 1000)));
            };
            // balanceCalls comes last, so it runs after the purchase has been charged.
            String out = run(server, "join alice", "give alice 1000", "alice /ab", "alice click 16", balanceCalls);

            has(out, "Economy Provider: " + provider[1], "Price: 400 " + provider[2], "New Balance: 600");
            // CoinsEngineProvider counts a withdrawal as done whenever the call does not throw.
            assertEquals(List.of(600.0, true, false, true, 550.0, provider[2], provider[0].equals("coinsengine")),
                    calls, provider[0]);
        }
    }
}
