package me.pridario.zorroAbility;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import standin.ConsoleServer;

/**
 * Runs the stand-in console server with the plug-in from the class path, as the start command does.
 */
public final class TestServer {

    private TestServer() {
    }

    /** Feeds the lines to a server in dir; a Runnable among them runs when it is reached. */
    public static String run(Path dir, Object... steps) throws Exception {
        Iterator<Object> next = List.of(steps).iterator();
        BufferedReader in = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                while (next.hasNext()) {
                    Object step = next.next();
                    if (step instanceof Runnable action) {
                        action.run();
                    } else {
                        return (String) step;
                    }
                }
                return null;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ConsoleServer.run(dir.toFile(), TestServer.class.getClassLoader(), in,
                new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Writes the bundled config.yml into dir with each pair of texts replaced. */
    public static void config(Path dir, String... replacements) throws Exception {
        String text;
        try (InputStream in = TestServer.class.getClassLoader().getResourceAsStream("config.yml")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (int i = 0; i < replacements.length; i += 2) {
            assertTrue(text.contains(replacements[i]), replacements[i]);
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.createDirectories(dir.resolve("plugins/ZorroAbility"));
        Files.writeString(dir.resolve("plugins/ZorroAbility/config.yml"), text);
    }

    /** Adds to playerdata.yml that the player owns these abilities. */
    public static void owns(Path dir, String player, String... ids) throws Exception {
        Path file = dir.resolve("plugins/ZorroAbility/playerdata.yml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, (Files.exists(file) ? Files.readString(file) : "players:\n") + "  " + uuid(player)
                + ":\n    pvp:\n      owned: [" + String.join(", ", ids) + "]\n");
    }

    /** The id of an offline-mode player, as the stand-in server gives it. */
    public static UUID uuid(String player) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
    }

    public static void has(String out, String... texts) {
        for (String text : texts) {
            assertTrue(out.contains(text), "missing '" + text + "' in:\n" + out);
        }
    }

    public static void hasNot(String out, String... texts) {
        for (String text : texts) {
            assertFalse(out.contains(text), "unexpected '" + text + "' in:\n" + out);
        }
    }
}
