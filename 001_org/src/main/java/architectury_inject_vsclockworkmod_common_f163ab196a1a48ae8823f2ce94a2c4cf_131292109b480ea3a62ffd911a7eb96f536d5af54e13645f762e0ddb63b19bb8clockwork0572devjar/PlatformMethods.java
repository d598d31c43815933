/*
 * Returns the current platform target as the fixed string "fabric"; getCurrentTarget takes no
 * input and keeps no state.
 */
package architectury_inject_vsclockworkmod_common_f163ab196a1a48ae8823f2ce94a2c4cf_131292109b480ea3a62ffd911a7eb96f536d5af54e13645f762e0ddb63b19bb8clockwork0572devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
