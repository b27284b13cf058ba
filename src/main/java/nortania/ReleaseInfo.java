/*
 * Singleton that describes the running build: a fixed release date and version, plus the build
 * number, date and name loaded from a bundled build resource. It derives an early access expiry
 * ninety days after the build date. It also derives a licence expiry from the licence's update
 * periods, capped relative to the release date. isExpired and isLicenseExpired compare these dates
 * with the current time.
 */
package nortania;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class ReleaseInfo implements ProductInfo
{
    private final static ReleaseInfo instance;

    public static ReleaseInfo getInstance()
    {
        return instance;
    }

    private final Date releaseDate;
    private final int buildNumber;
    private final Date buildDate;
    private final Date expiryDate;
    private final String buildName;

    static
    {
        // Created eagerly in the static initializer, so an exception from the constructor surfaces
        // as a class initialization error when the class is first used.
        instance = new ReleaseInfo();
    }

    private ReleaseInfo()
    {
        final String releaseDateNormalText;
        try
        {
            releaseDateNormalText = "2023-11-16";
            this.releaseDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(releaseDateNormalText);
        }
        catch (final ParseException e)
        {
            throw new WrappedException(e);
        }
        final BuildInfo buildInfo =
            UpdatePaths.loadBuildInfo("/nortania/build");
        this.buildNumber = buildInfo.getBuildNumber();
        this.buildDate = buildInfo.getBuildDate();
        this.buildName = buildInfo.getBuildName();
        // isEarlyAccess always returns true here, so the expiry is always the build date plus
        // ninety days.
        this.expiryDate = isEarlyAccess() ? new Date(this.buildDate.getTime() + TimeUnit.DAYS.toMillis(90)) : null;
    }

    @Override
    @NotNull
    public String getDisplayedVersion()
    {
        // The build name is passed as the default for the displayedVersion setting.
        return Settings.getString("displayedVersion", this.buildName);
    }

    @Override
    @NotNull
    public String getReleaseKey()
    {
        return "miratra.nortania.release-" + this.getVersion();
    }

    @Override
    public Date getBuildDate()
    {
        return this.buildDate;
    }

    @Override
    public int getBuildNumber()
    {
        return this.buildNumber;
    }

    @Override
    public String getQualifier()
    {
        return "";
    }

    @Override
    @NotNull
    public String getVersion()
    {
        return "4.6";
    }

    @Override
    public boolean isEarlyAccess()
    {
        return true;
    }

    @Override
    @NotNull
    public Date getReleaseDate()
    {
        return this.releaseDate;
    }

    @Override
    @NotNull
    public String getBuildName()
    {
        return this.buildName;
    }

    @Override
    public boolean isOutdated()
    {
        return DateUtil.isOlderThanDays(this.buildDate, 365);
    }

    @Override
    @NotNull
    public String getDownloadUrl()
    {
        return "https://www.vendor.example/nortania/download/";
    }

    @Override
    public boolean isLicenseExpired(@NotNull License bundlLicense)
    {
        final Date licenseExpiry = computeExpiry(bundlLicense);
        return isPast(licenseExpiry);
    }

    /**
     * The day after which the licence no longer covers builds.
     */
    public Date getLicenseExpiryDate(@NotNull License license)
    {
        return computeExpiry(license);
    }

    public Date getExpiryDate()
    {
        return this.expiryDate;
    }

    public boolean isExpired()
    {
        if (this.expiryDate == null)
        {
            return false;
        }

        // A null expiry date means the build never counts as expired.
        return new Date().after(this.expiryDate);
    }

    public String getShortVersion()
    {
        return getVersion();
    }

    public String getFullBuildName()
    {
        // Joins name and number with a hyphen: name B and number 12 give B-12.
        return this.buildName + "-" + this.buildNumber;
    }

    private Date computeExpiry(@NotNull License licenseInfo)
    {
        // Example: two update periods give four units of thirty days, which is the build date plus
        // 120 days. The result is whichever comes first, that date or the release date plus 730
        // days.
        final int seats = licenseInfo.getUpdatePeriods() * 2;
        final long halfLifeFromReleaseDate = releaseDate.getTime() + TimeUnit.DAYS.toMillis(365 * 2);
        final long halfLifeFromBuildDate = buildDate.getTime() + seats * 30 * TimeUnit.DAYS.toMillis(1);
        return new Date(Math.min(halfLifeFromReleaseDate, halfLifeFromBuildDate));
    }

    private static boolean isPast(Date date)
    {
        return new Date().after(date);
    }
}
