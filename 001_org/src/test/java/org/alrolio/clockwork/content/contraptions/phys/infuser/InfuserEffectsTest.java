/*
 * Tests the client side effects of infuser runs through the Infusers helpers: a run is started on
 * the server and mirrored into the client level, the server is ticked to a chosen run age, and a
 * frame is drawn through the after-translucent world render event to collect vertices per render
 * type. An effect counts as present when any vertex lies near a given block, and windup sounds are
 * found by filtering the playing sounds at a block's x and z centre. Each test takes its own site
 * far from the others, and home() moves the player back afterwards.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1087;
import net.minecraft.class_1723;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_287;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_776;
import net.minecraft.class_777;

import org.alrolio.clockwork.ClockworkRenderTypes;
import org.alrolio.clockwork.TestGame;

/** O14 and O15: the client's energy and surface effects of a run, and its windup sound. */
class InfuserEffectsTest {

    /**
     * The render type in which the surface wave is expected; it is looked up as a key in what a
     * frame returns.
     */
    private static final class_1921 SURFACE = class_1921.method_42600(class_1723.field_21668);

    @AfterEach
    void home() {
        TestGame.GAME.player().method_5814(0, 0, 0);
    }

    @Test
    void aRunDrawsEnergyAndThenAWaveOverItsRegion() {
        class_2338 pos = Infusers.site();
        class_2680 stone = class_2246.field_10340.method_9564();
        class_776 models = class_310.method_1551().method_1541();
        // Gives stone one blank quad per face and none for the null face, so the wave over the
        // stone has geometry to draw; the finally block puts an empty model back.
        models.put(stone, (state, face, random) -> face == null ? List.of() : List.of(new class_777(new int[32], -1, face, false)));
        try {
            Infusers.clientRun(pos, null);
            Infusers.tickToAge(Infusers.server(pos), 5);
            // Camera 2 up and 6 back along z from the infuser's centre.
            class_243 camera = class_243.method_24953(pos).method_1031(0, 2, -6);
            Map<class_1921, List<class_287.Vertex>> drawn = Infusers.frame(camera);
            // At age 5 energy is drawn near the infuser and no surface yet; by age 35 the surface
            // is drawn near the stone 3 blocks along x.
            assertTrue(Infusers.near(drawn.get(ClockworkRenderTypes.ENERGY), camera, pos));
            assertFalse(Infusers.near(drawn.get(SURFACE), camera, pos));

            Infusers.tickToAge(Infusers.server(pos), 35);
            assertTrue(Infusers.near(Infusers.frame(camera).get(SURFACE), camera, pos.method_10069(3, 0, 0)));
        } finally {
            models.put(stone, class_1087.EMPTY);
        }
    }

    @Test
    void atMostFourRunsAreDrawnTheNearestAndNoneBeyond160Blocks() {
        class_2338 site = Infusers.site();
        class_243 camera = class_243.method_24953(site);
        // Runs at 20, 40, 60 and 80 along z, then one at -20; from the site the nearest four are
        // -20, 20, 40 and 60, so the one at 80 is dropped.
        for (int i = 1; i <= 4; i++) Infusers.clientRun(site.method_10069(0, 0, 20 * i), null);
        TestGame.tick(1);
        Infusers.clientRun(site.method_10069(0, 0, -20), null);
        TestGame.tick(2);

        List<class_287.Vertex> energy = Infusers.frame(camera).get(ClockworkRenderTypes.ENERGY);
        assertTrue(Infusers.near(energy, camera, site.method_10069(0, 0, -20)));
        assertTrue(Infusers.near(energy, camera, site.method_10069(0, 0, 60)));
        assertFalse(Infusers.near(energy, camera, site.method_10069(0, 0, 80)));
        // From 185 along z, the run at 60 is 125 blocks away and still drawn, while the one at 20
        // is 165 away, beyond 160.
        class_243 away = class_243.method_24953(site.method_10069(0, 0, 185));
        energy = Infusers.frame(away).get(ClockworkRenderTypes.ENERGY);
        assertTrue(Infusers.near(energy, away, site.method_10069(0, 0, 60)));
        assertFalse(Infusers.near(energy, away, site.method_10069(0, 0, 20)));
    }

    /**
     * Matches sounds on x and z at the block centre only; y is not compared.
     */
    private static List<InfuserWindupSound> windups(class_2338 pos) {
        return class_310.method_1551().method_1483().getPlaying().stream()
                .filter(sound -> sound instanceof InfuserWindupSound && sound.method_4784() == pos.method_10263() + 0.5
                        && sound.method_4778() == pos.method_10260() + 0.5)
                .map(InfuserWindupSound.class::cast).toList();
    }

    @Test
    void theWindupPlaysFromAge16AtPitch2UntilImpact() {
        class_2338 pos = Infusers.site();
        Infusers.clientRun(pos, null);
        PhysicsInfuserBlockEntity server = Infusers.server(pos);
        // No windup at age 12; by 18 one plays at pitch 2, and one tick past the impact age,
        // rounded up, it has stopped.
        Infusers.tickToAge(server, 12);
        assertTrue(windups(pos).isEmpty());
        Infusers.tickToAge(server, 18);
        assertEquals(2f, windups(pos).get(0).method_4782());

        Infusers.tickToAge(server, (int) Math.ceil(server.getSequence().getImpact()) + 1);
        assertTrue(windups(pos).isEmpty());
    }

    @Test
    void leavingTheServerClearsTheEffects() {
        class_2338 pos = Infusers.site();
        Infusers.clientRun(pos, null);
        Infusers.tickToAge(Infusers.server(pos), 18);
        InfuserWindupSound windup = windups(pos).get(0);
        // The finally block reconnects and puts back the client's level and player, so later tests
        // have them even if the disconnect throws.
        try {
            TestGame.GAME.disconnect();
        } finally {
            ClientPlayNetworking.connect(TestGame.GAME.player());
            class_310.method_1551().field_1687 = TestGame.GAME.clientLevel();
            class_310.method_1551().field_1724 = TestGame.GAME.clientPlayer();
        }
        // After leaving, the windup's done check returns true and no energy is drawn near the run.
        assertTrue(windup.method_4793());
        class_243 camera = class_243.method_24953(pos);
        assertFalse(Infusers.near(Infusers.frame(camera).get(ClockworkRenderTypes.ENERGY), camera, pos));
    }

    @Test
    void aFirstUseWindsUpFromAge48AtPitch1UntilSkipped() {
        class_2338 pos = Infusers.site();
        // The name carries the site's x, so each site gets a new player and its run is a first
        // use.
        class_3222 player = TestGame.player(TestGame.GAME.level(), "windup-" + pos.method_10263());
        Infusers.clientRun(pos, player);
        PhysicsInfuserBlockEntity server = Infusers.server(pos);
        // A first use stays silent at age 40 and plays at pitch 1 by age 50; using the infuser
        // again stops it within one tick.
        Infusers.tickToAge(server, 40);
        assertTrue(windups(pos).isEmpty());
        Infusers.tickToAge(server, 50);
        assertEquals(1f, windups(pos).get(0).method_4782());

        Infusers.use(TestGame.GAME.level(), pos, player);
        TestGame.tick(1);
        assertTrue(windups(pos).isEmpty());
    }
}
