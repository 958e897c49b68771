/*
 * Starts a full server with the plugin and checks the startup path: that it enables, that it loads
 * all 14 PvP abilities from the bundled config, that it picks the default economy provider, and
 * that it disables when the run ends.
 */
package me.pridario.zorroAbility;

import static me.pridario.zorroAbility.TestServer.has;
import static me.pridario.zorroAbility.TestServer.run;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    Path dir;

    @Test
    void enablesFromPluginYmlWithTheAbilitiesOfConfigYml() throws Exception {
        // Also checks that a joined player gets the help text from /ab help, and that /use from
        // the console is refused.
        String out = run(dir, "join alice", "alice /ab help", "alice /use", "console /use");

        has(out, "[ZorroAbility] INFO: ZorroAbility successfully enabled.", "Loaded PvP Abilities: 14",
                "Economy Provider: ZorroEconomyProvider", "[alice] chat:  ▪ /ab select <id> → Choose your active skill",
                "[console] This command can only be used by players.", "ZorroAbility disabled.");
    }
}
