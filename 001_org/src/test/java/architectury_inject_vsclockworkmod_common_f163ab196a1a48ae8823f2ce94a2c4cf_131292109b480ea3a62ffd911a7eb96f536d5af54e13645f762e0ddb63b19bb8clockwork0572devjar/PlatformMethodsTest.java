/*
 * Checks that PlatformMethods.getCurrentTarget reports "fabric", the loader the rest of these
 * tests launch the game through.
 */
package architectury_inject_vsclockworkmod_common_f163ab196a1a48ae8823f2ce94a2c4cf_131292109b480ea3a62ffd911a7eb96f536d5af54e13645f762e0ddb63b19bb8clockwork0572devjar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PlatformMethodsTest {

    @Test
    void namesTheFabricPlatform() {
        assertEquals("fabric", PlatformMethods.getCurrentTarget());
    }
}
