/*
 * Checks that PlatformMethods.getCurrentTarget names the running platform with the lower-case
 * string "forge", the value this test set expects.
 */
package architectury_inject_vsclockworkmod_common_a8b60d804fb14492aa4e1ce287bf335b_35e4dba704423bea33faf8ebf894b44c1bccccac42caac414c61f4f77a6ef85dclockwork054devjar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PlatformMethodsTest {

    @Test
    void namesTheForgePlatform() {
        assertEquals("forge", PlatformMethods.getCurrentTarget());
    }
}
