package nortania;

/**
 * The running program as the updates see it: its major version and its build.
 */
public final class Installation
{
    /**
     * The part of the version before its first dot, "4" for 4.6.
     */
    public String getMajorVersion()
    {
        final String version = ReleaseInfo.getInstance().getVersion();
        final int dot = version.indexOf('.');
        return dot < 0 ? version : version.substring(0, dot);
    }

    public int getBuild()
    {
        return ReleaseInfo.getInstance().getBuildNumber();
    }
}
