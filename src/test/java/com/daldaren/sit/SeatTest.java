/*
 * Drives the plug-in through console lines and checks its seats: ground sitting with /sit,
 * right-clicks on stairs and slabs, a seat turned toward a lit campfire, one dangling over a
 * ledge, and one that follows its rider's yaw. Seats are read as the world's armor stands.
 */
package com.daldaren.sit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.Test;

class SeatTest extends ServerTest {

    /**
     * Compares all three coordinates as one array within 1e-9, so a failure shows the whole
     * position.
     */
    static void assertAt(double x, double y, double z, Entity entity) {
        Location loc = entity.getLocation();
        assertArrayEquals(new double[] {x, y, z}, new double[] {loc.getX(), loc.getY(), loc.getZ()}, 1e-9);
    }

    @Test
    void sitOnTheGroundAndGetBackUp() throws Exception {
        // Written before start so it is read at enable: A stands at y 65, so its seat lands at 65
        // - 0.5 = 64.5, while B floats at y 70 over air and is refused.
        config("ground-sit-y-offset: -0.5\n");
        start(false, "block 0 64 0 stone", "join A 0.5 65 0.5", "join B 5.5 70 0.5", "cmd A /sit", "cmd B /sit", "tick 1");
        assertEquals(1, seats().size());
        ArmorStand seat = seats().get(0);
        assertEquals(seat, p("A").getVehicle());
        assertAt(0.5, 64.5, 0.5, seat);
        assertTrue(seat.toString().contains("tags [sit:sit_chair], velocity (0.00, 0.00, 0.00), non-persistent, invulnerable, invisible, no gravity, small, marker"));
        assertTrue(printed("[message to B] You must be on the ground to sit down."));

        run("cmd A /sit", "tick 1");
        assertEquals(1, seats().size());
        run("sneak A");
        // Sneaking removes the seat and returns A to y 65, where it stood.
        assertTrue(seats().isEmpty());
        assertAt(0.5, 65.0, 0.5, p("A"));
    }

    @Test
    void withNoStoredPlaceGettingOffLiftsThePlayer() throws Exception {
        start(false, "block 0 64 0 stone", "join A 0.5 65 0.5", "cmd A /sit", "cmd A /sit", "tick 1", "sneak A");
        assertAt(0.5, 65.75, 0.5, p("A"));
    }

    @Test
    void sitOnBottomStairsAndSlabsWithAnEmptyHand() throws Exception {
        start(false, "block 0 64 0 oak_stairs north bottom", "block 0 64 1 stone", "block 2 64 0 oak_stairs north top",
                "block 4 64 0 stone", "block 6 64 0 oak_slab bottom", "block 5 64 0 stone",
                "join A 0.5 65 3.5", "join B 2.5 65 3.5", "join C 4.5 65 3.5", "join D 6.5 65 3.5", "look D 90 0",
                "hold A STICK", "rclick A block 0 64 0", "tick 1");
        // With a stick in hand seatYaw gives null, so nothing sits.
        assertTrue(seats().isEmpty());
        run("hold A AIR", "rclick A block 0 64 0", "rclick B block 2 64 0", "rclick C block 4 64 0", "rclick D block 6 64 0", "tick 1");
        // A NORTH stair maps to yaw 0 in seatYaw, and B's top stair and C's stone give null.
        assertAt(0.5, 65.0, 0.5, p("A").getVehicle());
        assertEquals(0, p("A").getVehicle().getLocation().getYaw());
        assertFalse(p("A").getVehicle().toString().contains("sit_dangle"));
        assertNull(p("B").getVehicle());
        assertNull(p("C").getVehicle());
        assertAt(6.5, 65.0, 0.5, p("D").getVehicle());
        // A slab keeps the clicker's own yaw, here 90 from look.
        assertEquals(90, p("D").getVehicle().getLocation().getYaw());
    }

    @Test
    void aLitCampfireTurnsTheSeat() throws Exception {
        start(false, "block 0 64 0 oak_stairs north bottom", "block 3 64 0 campfire",
                "block 0 64 20 oak_stairs north bottom", "block 3 64 20 campfire unlit",
                "join A 0.5 65 3.5", "join B 0.5 65 23.5", "rclick A block 0 64 0", "rclick B block 0 64 20", "tick 1");
        // By getDirection, yaw -90 faces +X, toward the lit campfire at x 3.
        assertEquals(-90, p("A").getVehicle().getLocation().getYaw(), 1e-4);
        assertEquals(0, p("B").getVehicle().getLocation().getYaw());
    }

    @Test
    void aNorthFacingSeatOverALedgeDangles() throws Exception {
        start(false, "block 0 64 0 oak_stairs south bottom", "block -1 64 -1 stone", "block 0 64 1 stone",
                "join A 0.5 65 1.5", "rclick A block 0 64 0", "tick 1");
        // A SOUTH stair gets yaw 180, which faces -Z, and the block ahead at 0 64 -1 is air.
        Entity seat = p("A").getVehicle();
        assertTrue(seat.toString().contains("sit:sit_dangle"));
        assertAt(0.5, 65.35, 0.25, seat);
        run("look A 0 0", "tick 10", "sneak A");
        assertAt(0.5, 66.85, 1.25, p("A"));
    }

    @Test
    void theSeatTurnsWithItsRiderAndGoesAtStop() throws Exception {
        start(false, "block 0 64 0 stone", "join A 0.5 65 0.5", "cmd A /sit", "tick 1", "look A 90 0", "tick 9");
        // Ten ticks after /sit the seat keeps yaw 0, as the look came after the first tick; the
        // eleventh tick brings 90.
        assertEquals(0, seats().get(0).getLocation().getYaw());
        run("tick 1");
        assertEquals(90, seats().get(0).getLocation().getYaw());
        // Stopping disables the plug-in, and its seats are expected to be gone with it.
        server.stop();
        assertTrue(seats().isEmpty());
    }
}
