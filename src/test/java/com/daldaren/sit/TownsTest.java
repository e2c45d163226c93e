/*
 * Checks the TownsAndNations hook: sitting on claims by membership and relation, tossing into
 * another town's claim, stacks broken in hostile zones, and a regeneration buff for members riding
 * in their town. Each rule is then switched in config.yml and reloaded.
 */
package com.daldaren.sit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Chunk x 1 (blocks 16 to 31) is claimed by the town Red, chunk x 2 by Blue. */
class TownsTest extends ServerTest {

    /**
     * A and B start in unclaimed chunk 0 (8 >> 4 = 0), and the claims at x 20 and 40 give chunks 1
     * and 2.
     */
    void startWithTowns(String... lines) throws Exception {
        start(true, "claim Red 20 0", "claim Blue 40 0", "join A 8.5 65 0.5", "join B 10.5 65 0.5");
        assertTrue(printed("[SIT] TownsAndNations hook enabled."));
        run(lines);
    }

    @Test
    void onlyMembersAndAlliesSitOnAClaim() throws Exception {
        // Stone gives null from seatYaw, so the claim hook refuses nothing and prints no warning.
        startWithTowns("block 20 64 1 stone", "rclick A block 20 64 1");
        assertFalse(printed("[action bar to A] You cannot rest on private property!"));
        run("join M 22.5 65 3.5", "join L 24.5 65 3.5", "member Red M", "relation Red L alliance", "relation Red A neutral",
                "block 20 64 0 oak_stairs north bottom", "block 22 64 0 oak_stairs north bottom", "block 24 64 0 oak_stairs north bottom",
                "block 8 64 0 oak_stairs north bottom", "rclick A block 20 64 0", "rclick M block 22 64 0", "rclick L block 24 64 0",
                "rclick B block 8 64 0", "tick 1");
        // A is neutral to Red and is refused, while member M, ally L and B off the claim all sit.
        assertNull(p("A").getVehicle());
        assertTrue(printed("[action bar to A] You cannot rest on private property!"));
        assertNotNull(p("M").getVehicle());
        assertNotNull(p("L").getVehicle());
        assertNotNull(p("B").getVehicle());

        config("allow-sitting-in-enemy-towns: true\n");
        run("console sit reload", "rclick A block 20 64 0", "tick 1");
        assertNotNull(p("A").getVehicle());
    }

    @Test
    void noTossingIntoAnotherTownsClaim() throws Exception {
        // Yaw 270 faces +X, from chunk 0 into Red's claim, so the toss is refused and B stays on
        // A.
        startWithTowns("sneak A", "rclick A B", "look A 270 0", "lclick A");
        assertEquals(p("A"), p("B").getVehicle());
        assertTrue(printed("[action bar to A] You cannot throw players into enemy territory!"));

        config("allow-yeeting-into-enemy-towns: true\n");
        run("console sit reload", "lclick A");
        assertNull(p("B").getVehicle());
    }

    @Test
    void warzonesBreakStacks() throws Exception {
        startWithTowns("relation Red A war", "sneak A", "rclick A B", "move A 44.5 65 0.5");
        assertEquals(p("A"), p("B").getVehicle());
        // Entering Red, at war with A, drops B, whereas Blue's claim at x 44.5 did not.
        run("move A 24.5 65 0.5");
        assertNull(p("B").getVehicle());
        assertTrue(printed("[action bar to A] Sitting & Stacking is disabled in hostile zones!"));

        // A is still sneaking, so this picks B up again, and moving within Red keeps the stack.
        run("rclick A B", "move A 26.5 65 0.5");
        assertEquals(p("A"), p("B").getVehicle());
        config("dismount-in-warzones: false\n");
        run("console sit reload", "relation Blue A embargo", "move A 44.5 65 0.5");
        assertEquals(p("A"), p("B").getVehicle());
    }

    @Test
    void tavernBuffForMembersRidingInTheirTown() throws Exception {
        startWithTowns("join C 20.5 65 0.5", "member Red A", "member Red C", "move A 20.5 65 0.5", "move B 20.5 65 0.5",
                "rclick A C", "rclick B C", "tick 100");
        // Nothing after 100 ticks, regeneration on the 101st, and only for member A.
        assertTrue(p("A").getActivePotionEffects().isEmpty());
        run("tick 1");
        assertEquals("[REGENERATION 1 for 100 ticks, ambient, no particles]", p("A").getActivePotionEffects().toString());
        assertTrue(p("B").getActivePotionEffects().isEmpty());
        assertTrue(p("C").getActivePotionEffects().isEmpty());

        config("enable-town-tavern-buff: false\n");
        // A second start in the same folder reads the config written just before, with the buff
        // off.
        startWithTowns("member Red A", "move A 20.5 65 0.5", "join C 20.5 65 0.5", "rclick A C", "tick 101");
        assertTrue(p("A").getActivePotionEffects().isEmpty());
    }
}
