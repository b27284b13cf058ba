/*
 * Static source of the title, message and download hint shown when an early access build has
 * expired.
 */
package nortania;

public final class ExpiryMessages
{
    public static String getExpiredText()
    {
        return "This early access version expired.";
    }

    public static String getDownloadHint()
    {
        return "Please download a new one or a release version from www.vendor.example/nortania/.";
    }

    public static String getExpiredTitle()
    {
        return "Early Access Version Expired";
    }
}
