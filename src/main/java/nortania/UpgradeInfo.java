/*
 * Carries the major version, version label, build and wasInstall flag as final package-private
 * fields, each set once by the constructor.
 */
package nortania;

/**
 * The content of the upgrade file.
 */
final class UpgradeInfo
{
    final String major;
    final String versionLabel;
    final int build;
    final boolean wasInstall;

    UpgradeInfo(String major, String versionLabel, int build, boolean wasInstall)
    {
        this.major = major;
        this.versionLabel = versionLabel;
        this.build = build;
        this.wasInstall = wasInstall;
    }
}
