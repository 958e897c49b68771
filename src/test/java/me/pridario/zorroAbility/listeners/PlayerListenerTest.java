/*
 * Checks that the quit handler writes playerdata.yml. The file is deleted after alice joins and
 * checked before and after she quits, so only the save on quit can bring it back.
 */
package me.pridario.zorroAbility.listeners;

import static me.pridario.zorroAbility.TestServer.owns;
import static me.pridario.zorroAbility.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerListenerTest {

    @TempDir
    Path dir;

    @Test
    void quittingSavesThePlayersData() throws Exception {
        owns(dir, "alice", "dash");
        Path file = dir.resolve("plugins/ZorroAbility/playerdata.yml");
        List<Boolean> saved = new ArrayList<>();
        // Runs right after the join, so any file written at startup or on join is gone before the
        // quit.
        Runnable delete = () -> file.toFile().delete();
        Runnable check = () -> saved.add(Files.exists(file));
        run(dir, "join alice", delete, check, "quit alice", check);

        assertEquals(List.of(false, true), saved);
    }
}
