package nortania;

import java.util.Date;

/**
 * Told how a fetch goes; may be called from the UI thread or from the thread of a FetchTask.
 */
public interface UpdateListener extends UpgradeListener
{
    void onFetchStarted(String versionLabel, int build);

    void onUpgradeApplied(String versionLabel, String major, int build, boolean installationUpgradeRequired);

    void onError(UpdateErrorType type, String title, String message);

    boolean isCoveredByLicense(String major, Date date);

    boolean isInstallationUpgradeAllowed();
}
