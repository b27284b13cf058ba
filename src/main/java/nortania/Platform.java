package nortania;

import java.util.Locale;

public final class Platform
{
    private static final String OS = System.getProperty("os.name").toLowerCase(Locale.ROOT);

    public static boolean isWindows()
    {
        return OS.startsWith("windows");
    }

    public static boolean isMac()
    {
        return OS.startsWith("mac");
    }

    public static boolean isMacOS()
    {
        return isMac();
    }

    /**
     * On macOS, Preferences, About and Exit live in the application menu of the system.
     */
    public static boolean hasSystemMenu()
    {
        return isMac();
    }
}
