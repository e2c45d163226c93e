/*
 * Checks players riding players: sitting on another player, picking one up while sneaking, tossing
 * and catching, dropping a whole stack, and reloading the config. Each test starts with A, B and C
 * two blocks apart on x.
 */
package com.daldaren.sit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StackTest extends ServerTest {

    @BeforeEach
    void players() throws Exception {
        start(false, "join A 0.5 65 0.5", "join B 2.5 65 0.5", "join C 4.5 65 0.5");
    }

    @Test
    void enableWritesConfigAndRegistersSit() {
        assertTrue(new File(dir, "plugins/SIT/config.yml").exists());
        assertTrue(printed("[SIT] SIT v1.0 enabled."));
        // start was called with false, so the TownsAndNations hook stays off.
        assertFalse(printed("[SIT] TownsAndNations hook enabled."));
        run("console sit");
        assertTrue(printed("[message to CONSOLE] Only players can sit!"));
    }

    @Test
    void reloadTakesChangedValuesOnlyWithPermission() throws Exception {
        // C sits on B and sneaks off, showing that sitting works before the config changes.
        run("rclick C B", "sneak C");
        config("allow-player-sitting: false\n");
        // A lacks the reload permission, so the new value is not taken and A still sits on B.
        run("cmd A /sit reload", "rclick A B");
        assertTrue(printed("[message to A] You do not have permission to use this command."));
        assertEquals(p("B"), p("A").getVehicle());

        run("sneak A", "console sit reload", "rclick C B");
        assertTrue(printed("[message to CONSOLE] SIT configuration reloaded!"));
        assertNull(p("C").getVehicle());
    }

    @Test
    void sitOnPlayerButNotInACircleOrWithAnItem() {
        run("rclick A B");
        assertEquals(p("B"), p("A").getVehicle());
        // B riding A would close a circle, so it is refused.
        run("rclick B A");
        assertNull(p("B").getVehicle());
        run("hold C STICK", "rclick C A");
        assertNull(p("C").getVehicle());
    }

    @Test
    void pickUpKeepsThePassengerThroughTheFirstSecond() {
        // A sneaks while clicking, so B is picked up, and a second sneak within the first second
        // keeps B on.
        run("sneak A", "rclick A B", "unsneak A", "sneak A");
        assertEquals(p("A"), p("B").getVehicle());
        run("unsneak A", "wait 1000", "sneak A");
        assertNull(p("B").getVehicle());
    }

    @Test
    void tossThenCatchWithinThreeSeconds() {
        // Yaw 270 faces +X by getDirection, the way of the 1.5 x velocity; C's stick does not stop
        // a catch.
        run("sneak A", "rclick A B", "look A 270 0", "lclick A");
        assertNull(p("B").getVehicle());
        assertEquals(1.5, p("B").getVelocity().getX(), 1e-9);
        assertEquals(0.5, p("B").getVelocity().getY(), 1e-9);
        run("hold C STICK", "rclick C B");
        assertEquals(p("C"), p("B").getVehicle());
    }

    @Test
    void aCatchTooLateIsASitOnThePlayer() {
        // After 3000 ms the catch window is over, so C's click sits C on B instead.
        run("sneak A", "rclick A B", "lclick A", "wait 3000", "rclick C B");
        assertNull(p("B").getVehicle());
        assertEquals(p("B"), p("C").getVehicle());
    }

    @Test
    void sneakingDropsTheWholeStack() {
        run("rclick C B", "rclick B A", "sneak A");
        assertTrue(p("A").getPassengers().isEmpty());
        assertNull(p("B").getVehicle());
        assertNull(p("C").getVehicle());
    }
}
