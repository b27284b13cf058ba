/*
 * Fixed identity values of the program, plus where it keeps its data.
 */
package nortania;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class AppInfo
{
    public static String getName()
    {
        return "Nortania";
    }

    public static String getSupportEmail()
    {
        return "support@vendor.example";
    }

    /**
     * The system property nortania.dataDir, or .nortania in the home directory.
     */
    public static Path getDataDirectory()
    {
        final String dir = System.getProperty("nortania.dataDir");
        // Without the property, a home of /home/u gives /home/u/.nortania.
        return dir != null ? Paths.get(dir) : Paths.get(System.getProperty("user.home"), ".nortania");
    }

    public static String getEdition()
    {
        return "standard";
    }
}
