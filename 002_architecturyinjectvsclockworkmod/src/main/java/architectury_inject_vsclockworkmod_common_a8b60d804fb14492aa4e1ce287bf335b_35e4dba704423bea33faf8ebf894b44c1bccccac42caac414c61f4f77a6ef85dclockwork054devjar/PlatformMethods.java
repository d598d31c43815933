package architectury_inject_vsclockworkmod_common_a8b60d804fb14492aa4e1ce287bf335b_35e4dba704423bea33faf8ebf894b44c1bccccac42caac414c61f4f77a6ef85dclockwork054devjar;

/**
 * Reports the platform this module was built for.
 */
public final class PlatformMethods
{

    /**
     * The returned String names the platform targeted by the
     * current module, here always "forge".
     */
    public static java.lang.String getCurrentTarget()
    {
        // Fixed literal, so every call returns the same value whatever the runtime environment.
        return "forge";
    }
}
