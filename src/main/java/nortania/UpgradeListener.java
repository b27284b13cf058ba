/*
 * Receives notice that a build needs the installation itself upgraded.
 */
package nortania;

public interface UpgradeListener
{
    void notifyVersionUpgradeRequired(String versionLabel, String major, int build);
}
