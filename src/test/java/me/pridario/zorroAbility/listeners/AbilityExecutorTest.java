/*
 * Checks what pressing the swap-hands key does through a real server run. With a totem in the off
 * hand, the key opens the shop, asks for a selection, or fires the selected ability, taking one of
 * the totem's 5 lives. Without a totem it swaps hands as usual. Each ability's effect is checked
 * through the damage, effect, velocity and teleport lines the server prints.
 */
package me.pridario.zorroAbility.listeners;

import static me.pridario.zorroAbility.TestServer.config;
import static me.pridario.zorroAbility.TestServer.has;
import static me.pridario.zorroAbility.TestServer.hasNot;
import static me.pridario.zorroAbility.TestServer.owns;
import static me.pridario.zorroAbility.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AbilityExecutorTest {

    /**
     * All 14 ability ids from the bundled config, in the order the effects are checked below.
     */
    private static final String[] ABILITIES = {"fireball", "ninja", "thunder", "grapple", "freeze", "smoke_bomb",
        "dash", "shield", "heal", "pull", "explosive_arrow", "switcher", "leap", "blink"};

    @TempDir
    Path dir;

    @Test
    void fWithATotemOpensTheShopAsksForASelectionOrFiresAndUsesALife() throws Exception {
        // Setting the switch cooldown and the "cooldown: 6" entries to 0 lets bob switch to dash
        // and use it on back-to-back swaps. Fireball keeps its 10-second cooldown, so the second
        // fireball swap is refused.
        config(dir, "switch_cooldown: 30", "switch_cooldown: 0", "cooldown: 6\n", "cooldown: 0\n");
        owns(dir, "bob", "fireball", "dash");
        // Alice owns nothing, so her swap opens the shop and leaves her hands as they are. Bob's
        // first swap has no selection. Later swaps burn the totem's lives until it is consumed,
        // after which a swap only moves the empty hands. Holding a new totem and waiting shows the
        // full 5 lives on the action bar again.
        String out = run(dir, "join alice", "join bob", "alice hold TOTEM_OF_UNDYING", "bob hold TOTEM_OF_UNDYING",
                "alice swap", "bob swap", "bob /ab select fireball", "bob swap", "bob swap", "bob /ab select dash",
                "bob swap", "bob swap", "bob swap", "bob swap", "bob swap", "bob hold TOTEM_OF_UNDYING", "tick 10");

        has(out, "[alice] opens: ⚔ PvP Abilities", "[bob] chat: [✦] ZorroAbility » No ability selected.",
                "Used Fireball!", "[bob] chat: [✦] ZorroAbility » Ability on cooldown: 10s",
                "[bob] chat: [✦] ZorroAbility » Your totem has 1 life left.\n[bob] chat: [✦] ZorroAbility » Used Dash!\n[bob] velocity",
                "[bob] chat: [✦] ZorroAbility » Your totem was consumed.", "[bob] hands: main AIR x1, off null",
                "[bob] action bar: Totem: ❤ 5/❤ 5 | Dash");
        hasNot(out, "[alice] hands: main TOTEM");
    }

    @Test
    void eachAbilityDoesItsWork() throws Exception {
        config(dir, "switch_cooldown: 30", "switch_cooldown: 0");
        owns(dir, "alice", ABILITIES);
        owns(dir, "bob", "thunder");
        // Bob stands 5 blocks ahead of alice, facing her (yaw 180), and fires thunder first, which
        // produces the first "damage 12.0 from bob" line. Alice holds three totems so her lives
        // last through all 14 abilities.
        List<Object> steps = new ArrayList<>(List.of("join alice", "join bob", "alice hold TOTEM_OF_UNDYING 3",
                "bob hold TOTEM_OF_UNDYING", "bob tp 0 64 5 180 0", "bob /ab select thunder", "bob swap"));
        for (String ability : ABILITIES) {
            // Each round puts alice at the origin facing the +z direction, with pitch 30 for
            // fireball only, and resets bob to z = 5. Then alice selects and fires the ability,
            // and 20 ticks pass so projectiles can land.
            steps.addAll(List.of("alice tp 0 64 0 0 " + (ability.equals("fireball") ? 30 : 0), "bob tp 0 64 5",
                    "alice /ab select " + ability, "alice swap", "tick 20"));
        }
        String out = run(dir, steps.toArray());

        has(out, "[alice] damage: 12.0 from bob, health 8.0", "[world] alice launches FIREBALL",
                "[world] explosion of power 1.5", "[alice] teleport: 0.00 64.00 3.50",
                "[bob] effect: SLOW_FALLING amplifier 1 for 60 ticks", "[world] lightning at 0.00 64.00 5.00",
                "[bob] damage: 12.0 from alice, health 8.0", "[alice] velocity: 0.00 0.00 2.40",
                "[bob] effect: SLOW amplifier 10 for 60 ticks", "[bob] effect: JUMP amplifier 128 for 60 ticks",
                "[alice] effect: INVISIBILITY amplifier 0 for 100 ticks", "[alice] effect: SPEED amplifier 1 for 100 ticks",
                "[alice] velocity: 0.00 0.20 2.50", "[alice] effect: DAMAGE_RESISTANCE amplifier 10 for 80 ticks",
                "[alice] health: 16.0", "[bob] velocity: 0.00 0.50 -2.00", "[world] alice launches ARROW",
                "[world] ARROW lands at 0.00 64.00 27.00\n[world] explosion of power 2.0 at 0.00 64.00 27.00",
                "[alice] teleport: 0.00 64.00 5.00\n[bob] teleport: 0.00 64.00 0.00", "[alice] velocity: 0.00 1.00 1.40",
                "[alice] teleport: 0.00 64.00 8.00");
        // One more piece than uses, so each of the 14 abilities must report "Used" exactly once.
        assertEquals(ABILITIES.length + 1, out.split("\\[alice] chat: \\[✦] ZorroAbility » Used ").length);
    }

    @Test
    void anAbilityWithNobodyInRangeChargesNothing() throws Exception {
        owns(dir, "alice", "thunder");
        // With bob 100 blocks away, thunder finds no target. The action bar stays at 5 of 5 lives,
        // and because no cooldown starts, the swap after bob moves within range fires at once.
        String out = run(dir, "join alice", "join bob", "bob tp 100 64 100", "alice hold TOTEM_OF_UNDYING",
                "alice /ab select thunder", "alice swap", "tick 10", "bob tp 0 64 5", "alice swap");

        has(out, "[alice] chat: [✦] ZorroAbility » No target in range.", "[alice] action bar: Totem: ❤ 5/❤ 5 | Thunder\n",
                "Used Thunder!");
    }

    @Test
    void fWithoutATotemSwapsHands() throws Exception {
        owns(dir, "alice", "dash");
        // A feather in the off hand is not a totem, so the key only swaps hands and no ability
        // fires.
        String out = run(dir, "join alice", "alice /ab select dash", "alice hold FEATHER", "alice swap");

        has(out, "[alice] hands: main FEATHER x1, off null");
        hasNot(out, "Used", "velocity");
    }

    @Test
    void useFiresTheSelectedAbility() throws Exception {
        owns(dir, "alice", "dash");
        // /use with a totem in the off hand fires the selected dash, giving the same velocity as
        // pressing the key.
        String out = run(dir, "join alice", "alice /ab select dash", "alice hold TOTEM_OF_UNDYING", "alice /use");

        has(out, "[alice] velocity: 0.00 0.20 2.50", "Used Dash!");
    }

    @Test
    void theActionBarShowsLivesAbilityAndCooldownUnlessTurnedOff() throws Exception {
        owns(dir, "alice", "dash");
        String out = run(dir, "join alice", "join bob", "alice /ab select dash", "alice hold TOTEM_OF_UNDYING",
                "alice swap", "tick 20");

        // Three pieces means the bar showed 4 of 5 lives, Dash and 6s remaining twice in 20 ticks.
        // Bob holds no totem and gets no bar.
        assertEquals(3, out.split("\\[alice] action bar: Totem: ❤ 4/❤ 5 \\| Dash \\| 6s\n").length);
        hasNot(out, "[bob] action bar");

        Path off = dir.resolve("off");
        // A second server folder with show_actionbar turned off must print no bar even while a
        // totem is held.
        config(off, "show_actionbar: true", "show_actionbar: false");
        hasNot(run(off, "join alice", "alice hold TOTEM_OF_UNDYING", "tick 20"), "action bar");
    }
}
