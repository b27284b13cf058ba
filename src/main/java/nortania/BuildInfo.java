/*
 * Holds the number, date and name of one build, and assembles a one-line description of the
 * running program from ReleaseInfo and the JVM's system properties.
 */
package nortania;

import java.util.Date;

/**
 * Number, date and name of this build, as written into the build resource at build time.
 */
public final class BuildInfo
{
    private final int buildNumber;
    private final Date buildDate;
    private final String buildName;

    public BuildInfo(int buildNumber, Date buildDate, String buildName)
    {
        this.buildNumber = buildNumber;
        this.buildDate = buildDate;
        this.buildName = buildName;
    }

    public int getBuildNumber()
    {
        return this.buildNumber;
    }

    public Date getBuildDate()
    {
        return this.buildDate;
    }

    public String getBuildName()
    {
        return this.buildName;
    }

    /**
     * Reads no field of any BuildInfo: the version and build number come from the ReleaseInfo
     * singleton, giving e.g. "<name> 2.1 (build 412, Linux amd64, Java 17)".
     */
    public static String getDescription()
    {
        final ReleaseInfo info = ReleaseInfo.getInstance();
        return AppInfo.getName() + " " + info.getDisplayedVersion() + " (build " + info.getBuildNumber() + ", "
            + System.getProperty("os.name") + " " + System.getProperty("os.arch") + ", Java " + System.getProperty("java.version") + ")";
    }
}
