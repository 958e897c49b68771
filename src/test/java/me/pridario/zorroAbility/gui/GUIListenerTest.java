/*
 * Checks shop clicks through a real server run. Opening the shop, being unable to afford an item,
 * buying one, clicking an owned one, and clicking panes, empty slots or the player's own inventory
 * are each checked through the chat, inventory and sound lines the server prints. Dash sits at
 * slot 16 for 400 Foxshards, and leap at slot 24.
 */
package me.pridario.zorroAbility.gui;

import static me.pridario.zorroAbility.TestServer.has;
import static me.pridario.zorroAbility.TestServer.hasNot;
import static me.pridario.zorroAbility.TestServer.owns;
import static me.pridario.zorroAbility.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GUIListenerTest {

    @TempDir
    Path dir;

    @Test
    void abShopAndAbilitiesOpenTheShop() throws Exception {
        String out = run(dir, "join alice", "alice /ab", "alice /ab shop", "alice /ab abilities");

        has(out, "[alice] opens: ⚔ PvP Abilities\n", "[alice]   slot 9: BLACK_STAINED_GLASS_PANE",
                "[alice]   slot 16: FEATHER x1 'Dash' lore: Dashes you forward. /  / Price: 400 Foxshards / Click to buy");
        // Splitting on the title gives one more piece than the number of times it appears, so 4
        // means /ab, /ab shop and /ab abilities each opened the page once.
        assertEquals(4, out.split("opens: ⚔ PvP Abilities").length);
    }

    @Test
    void aPlayerWhoCannotAffordAnAbilityIsNotCharged() throws Exception {
        // 300 is below dash's price of 400, so the click must not charge anything or report a
        // purchase.
        String out = run(dir, "join alice", "give alice 300", "alice /ab", "alice click 16");

        has(out, "[alice] chat: [✦] ZorroAbility » Not enough balance! Required: 400");
        hasNot(out, "purchased", "New Balance");
    }

    @Test
    void buyingChargesThePriceUnlocksAndReopensTheShop() throws Exception {
        // After buying, the page is opened again with dash's state line turned to the owned hint,
        // and the new balance is 1000 − 400 = 600.
        String out = run(dir, "join alice", "give alice 1000", "alice /ab", "alice click 16", "alice /ab select dash");

        has(out, "[alice] chat: [✦] ZorroAbility » Ability Dash purchased!", "[alice] chat: [✦] ZorroAbility » New Balance: 600",
                "[alice]   slot 16: FEATHER x1 'Dash' lore: Dashes you forward. /  / Price: 400 Foxshards / Owned - /ab select dash",
                "ᴀᴄᴛɪᴠᴇ ᴀʙɪʟɪᴛʏ: Dash");
    }

    @Test
    void clickingAnOwnedAbilityOnlyShowsAHint() throws Exception {
        owns(dir, "alice", "dash", "leap");
        // Dash is selected and leap is only owned, so clicking slot 16 gives the already-selected
        // message and clicking 24 the select hint; neither changes the balance.
        String out = run(dir, "join alice", "give alice 1000", "alice /ab select dash", "alice /ab",
                "alice click 16", "alice click 24");

        has(out, "Price: 400 Foxshards / ✔ Selected", "[alice] chat: [✦] ZorroAbility » This ability is already selected.",
                "[alice] chat: [✦] ZorroAbility » Use /ab select leap to select it.");
        hasNot(out, "New Balance");
    }

    @Test
    void panesEmptySlotsAndTheOwnInventoryDoNothingAndNothingMoves() throws Exception {
        // Slot 0 holds a pane and slot 30 lies past the 27-slot page, in alice's own inventory.
        // The final click on 16 is a real purchase that marks where the checked stretch ends.
        String out = run(dir, "join alice", "give alice 1000", "alice /ab", "alice click 0", "alice click 30",
                "alice click 16");
        // Starts at the listing of the page's last slot, 26, and ends at the purchase message, so
        // it covers only the two ignored clicks.
        String clicks = out.substring(out.indexOf("slot 26:"), out.indexOf("[alice] chat: [✦] ZorroAbility » Ability Dash"));

        hasNot(clicks, "chat:", "sound:");
        // No "takes" line anywhere means no item was moved out of the page.
        hasNot(out, "takes");
    }
}
