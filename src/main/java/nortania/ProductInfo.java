/*
 * Describes the running build: its versions, dates, outdated and license checks, with defaults
 * that make bug reports depend on the build being outdated.
 */
package nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public interface ProductInfo
{
    @NotNull String getDisplayedVersion();

    @NotNull String getReleaseKey();

    Date getBuildDate();

    int getBuildNumber();

    String getQualifier();

    @NotNull String getVersion();

    boolean isEarlyAccess();

    @NotNull Date getReleaseDate();

    @NotNull String getBuildName();

    boolean isOutdated();

    @NotNull String getDownloadUrl();

    boolean isLicenseExpired(@NotNull License license);

    default boolean isTooOldForBugReport()
    {
        // By default a build is too old for a bug report exactly when it is outdated.
        return isOutdated();
    }

    default String getUpdateInfo()
    {
        return "This version of " + AppInfo.getName() + " is outdated. Please update to the latest version from "
            + getDownloadUrl() + " and check whether the problem still occurs.";
    }
}
