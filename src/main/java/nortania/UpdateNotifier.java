/*
 * Reports the start of a fetch to the log and every other outcome as a message dialog over the UI
 * context, with each dialog id prefixed by update-. An applied build that needs the installation
 * itself upgraded gets the upgrade-required message instead of the restart message. The licence
 * passed in decides coverage.
 */
package nortania;

import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Shows the outcome of a fetch in a message over the given UI context.
 */
public class UpdateNotifier implements UpdateListener
{
    private static final Log log = LogFactory.getLog("q.application.update");

    private final CancellationToken uiContext;
    private final License license;

    public UpdateNotifier(CancellationToken uiContext, @Nullable License license)
    {
        this.uiContext = uiContext;
        this.license = license;
    }

    @Override
    public void onFetchStarted(String versionLabel, int build)
    {
        log.info("Fetching version " + versionLabel + " (build " + build + ").");
    }

    @Override
    public void onUpgradeApplied(String versionLabel, String major, int build, boolean installationUpgradeRequired)
    {
        if (installationUpgradeRequired)
        {
            notifyVersionUpgradeRequired(versionLabel, major, build);
            // Returning here means only the upgrade-required dialog is shown, never both.
            return;
        }
        show("applied", AppInfo.getName() + " " + versionLabel + " (build " + build + ") has been downloaded.",
            "Restart " + AppInfo.getName() + " to use it.");
    }

    @Override
    public void notifyVersionUpgradeRequired(String versionLabel, String major, int build)
    {
        show("upgrade-required", AppInfo.getName() + " " + versionLabel + " (build " + build + ") requires an upgrade of the installation at "
            + UpdatePaths.getInstallationDirectory() + ".", "Please install the new version from " + ReleaseInfo.getInstance().getDownloadUrl());
    }

    @Override
    public void onError(UpdateErrorType type, String title, String message)
    {
        // The lower-cased constant name becomes the id suffix; Locale.ROOT keeps it independent of
        // the default locale.
        show(type.name().toLowerCase(Locale.ROOT), title, message);
    }

    /**
     * Only a registered licence that has not expired covers an update.
     */
    @Override
    public boolean isCoveredByLicense(String major, Date date)
    {
        // Major and date play no part, and a null licence, which the constructor allows, yields
        // false.
        return this.license != null && !ReleaseInfo.getInstance().isLicenseExpired(this.license);
    }

    @Override
    public boolean isInstallationUpgradeAllowed()
    {
        // Answers true only when the user picks OK; Cancel or any other result counts as a
        // refusal.
        return MessageDialog.create("update-upgrade-allowed", "Check for Updates", "The latest update requires an upgrade of the installation at "
            + UpdatePaths.getInstallationDirectory() + ".", "Download it now?", false, this.uiContext).open(DialogButtons.OK, DialogButtons.CANCEL) == DialogButtons.OK;
    }

    private void show(String id, String message, String details)
    {
        // Every outcome dialog offers only an OK button.
        MessageDialog.create("update-" + id, "Check for Updates", message, details, false, this.uiContext).open(DialogButtons.OK);
    }
}
