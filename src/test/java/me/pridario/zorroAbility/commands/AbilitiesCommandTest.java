/*
 * Drives the /ab subcommands through a real server run and checks their chat output, tab
 * completion and saved data. Ownership is written into playerdata.yml before each run with owns,
 * and "join NAME op" makes that player an operator, who alone may reload.
 */
package me.pridario.zorroAbility.commands;

import static me.pridario.zorroAbility.TestServer.config;
import static me.pridario.zorroAbility.TestServer.has;
import static me.pridario.zorroAbility.TestServer.hasNot;
import static me.pridario.zorroAbility.TestServer.owns;
import static me.pridario.zorroAbility.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AbilitiesCommandTest {

    @TempDir
    Path dir;

    @Test
    void selectChecksTheIdOwnershipAndSwitchCooldownAndSaves() throws Exception {
        // Alice owns dash and leap but not heal, so the three select calls hit the unknown-id,
        // not-owned and success cases in turn.
        owns(dir, "alice", "dash", "leap");
        // "nope" is not an ability and heal is not owned. "DASH" succeeds despite its case, and
        // the immediate switch to leap is refused by the switch cooldown, whose message begins
        // "Warte noch ".
        String out = run(dir, "join alice", "alice /ab select nope", "alice /ab select heal",
                "alice /ab select DASH", "alice /ab select leap");

        has(out, "ᴛʜɪꜱ ᴀʙɪʟɪᴛʏ ᴅᴏᴇꜱ ɴᴏᴛ ᴇxɪꜱᴛ.", "ʏᴏᴜ ᴅᴏ ɴᴏᴛ ᴏᴡɴ ᴛʜɪꜱ ᴀʙɪʟɪᴛʏ.", "ᴀᴄᴛɪᴠᴇ ᴀʙɪʟɪᴛʏ: Dash",
                "Warte noch ");
        hasNot(out, "ᴀᴄᴛɪᴠᴇ ᴀʙɪʟɪᴛʏ: Leap");
        // The saved id is lower case, although the command used "DASH".
        assertTrue(Files.readString(dir.resolve("plugins/ZorroAbility/playerdata.yml")).contains("selected: dash"));
    }

    @Test
    void listMarksTheSelectedAbility() throws Exception {
        owns(dir, "alice", "dash", "leap");
        // Bob owns nothing, so his list gives the empty-list message. Alice's list marks dash as
        // selected and leap without a marker; the trailing newline proves nothing follows the
        // name.
        String out = run(dir, "join alice", "join bob", "bob /ab list", "alice /ab select dash", "alice /ab list");

        has(out, "[bob] chat: [✦] ZorroAbility » ʏᴏᴜ ᴅᴏ ɴᴏᴛ ᴏᴡɴ ᴀɴʏ ᴀʙɪʟɪᴛɪᴇꜱ ʏᴇᴛ.",
                "[alice] chat:  ▪ dash » Dash (ꜱᴇʟᴇᴄᴛᴇᴅ)", "[alice] chat:  ▪ leap » Leap\n");
    }

    @Test
    void helpShowsReloadOnlyToAdminsAndUnknownSubcommandsShowHelp() throws Exception {
        // Alice, an operator, sees the reload line in her help; bob's unknown subcommand shows the
        // help without it.
        String out = run(dir, "join alice op", "join bob", "alice /ab help", "bob /ab whatever");

        has(out, "[alice] chat:  ▪ /ab reload → Reload configuration", "[bob] chat:  ▪ /ab list → Show your purchased skills");
        hasNot(out, "[bob] chat:  ▪ /ab reload");
    }

    @Test
    void reloadByAnAdminRereadsTheAbilities() throws Exception {
        // Writes the unchanged bundled config, so the file exists on disk for disableDash to edit.
        config(dir);
        Path file = dir.resolve("plugins/ZorroAbility/config.yml");
        owns(dir, "alice", "dash");
        // Runs between the joins and the first reload. It adds "enabled: false" below the block
        // with price 400 and cooldown 6, which is dash's.
        Runnable disableDash = () -> {
            try {
                Files.writeString(file, Files.readString(file).replace("    price: 400\n    cooldown: 6\n",
                        "    price: 400\n    cooldown: 6\n    enabled: false\n"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        // Bob's reload is refused for lack of permission, so dash still exists and his select
        // fails only on ownership. Alice's reload rereads the file, after which dash is unknown
        // and the shop shows a pane at its slot 16.
        String out = run(dir, "join alice op", "join bob", disableDash, "bob /ab reload", "bob /ab select dash",
                "alice /ab reload", "alice /ab select dash", "alice /ab");

        has(out, "[bob] chat: [✦] ZorroAbility » ʏᴏᴜ ᴅᴏ ɴᴏᴛ ʜᴀᴠᴇ ᴘᴇʀᴍɪꜱꜱɪᴏɴ.", "[bob] chat: [✦] ZorroAbility » ʏᴏᴜ ᴅᴏ ɴᴏᴛ ᴏᴡɴ",
                "[alice] chat: [✦] ZorroAbility » ᴄᴏɴꜰɪɢ ʀᴇʟᴏᴀᴅᴇᴅ ꜱᴜᴄᴄᴇꜱꜱꜰᴜʟʟʏ.",
                "[alice] chat: [✦] ZorroAbility » ᴛʜɪꜱ ᴀʙɪʟɪᴛʏ ᴅᴏᴇꜱ ɴᴏᴛ ᴇxɪꜱᴛ.", "slot 16: BLACK_STAINED_GLASS_PANE");
    }

    @Test
    void tabCompletesSubcommandsAndOwnedIds() throws Exception {
        owns(dir, "alice", "dash", "leap");
        // Alice, an operator, is offered reload, but bob gets an empty list for "re". Select
        // completions come from the abilities the player owns, so bob, who owns nothing, gets none
        // and alice gets leap for "l".
        String out = run(dir, "join alice op", "join bob", "alice tab /ab s", "alice tab /ab re", "bob tab /ab re",
                "alice tab /ab select l", "bob tab /ab select ");

        has(out, "[alice] tab: shop, select\n", "[alice] tab: reload\n", "[bob] tab: \n", "[alice] tab: leap\n");
        hasNot(out, "[bob] tab: dash");
    }

    @Test
    void theConsoleIsRefused() throws Exception {
        has(run(dir, "console /ab list"), "[console] This command can only be used by players.");
    }

    @Test
    void boughtAndSelectedAbilitiesSurviveARestart() throws Exception {
        // The first run buys the ability at slot 10 with 1000 coins, selects fireball, quits and
        // stops the server. The second run uses the same folder, so only the saved files carry the
        // purchase and the selection over.
        run(dir, "join alice", "give alice 1000", "alice /ab", "alice click 10", "alice /ab select fireball",
                "quit alice", "stop");
        String out = run(dir, "join alice", "alice /ab list");

        has(out, "[alice] chat:  ▪ fireball » Fireball (ꜱᴇʟᴇᴄᴛᴇᴅ)");
    }
}
