package nortania;

/**
 * Stand-in for the licence server, which is not part of this program: it always refuses, so no
 * licence is registered and the program runs unlicensed.
 */
public final class LicenseServer
{
    /**
     * The registered licence; always refused here, so null.
     */
    public static License requestLicense()
    {
        return null;
    }
}
