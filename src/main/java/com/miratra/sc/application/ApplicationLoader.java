/*
 * Runs the program's SWT event loop and sets up the main window once launched. main hands this
 * controller to Controller.launch, then dispatches events until no shell is left. The application
 * and window fields are set in start and read by the notice methods, so those run only after
 * openWindow.
 */
package com.miratra.sc.application;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Display;

import nortania.AppInfo;
import nortania.AppWindow;
import nortania.CancellationToken;
import nortania.CheckForUpdatesAction;
import nortania.Checks;
import nortania.Controller;
import nortania.DialogButtons;
import nortania.ExpiryMessages;
import nortania.License;
import nortania.LicenseServer;
import nortania.MessageDialog;
import nortania.NoticeLinks;
import nortania.NoticePriority;
import nortania.Platform;
import nortania.Preconditions;
import nortania.ReleaseInfo;
import nortania.Settings;
import nortania.UpdateNotifier;

/**
 * Starts the program: settings, the early-access expiry, the error handler, the start-up notices,
 * a pending update, then the main window.
 */
public final class ApplicationLoader implements Controller {

    private com.miratra.nortania.Application application;
    private AppWindow window;

    public static void main(String[] args) {
        final Display display = Checks.getDisplay();
        Controller.launch(new ApplicationLoader(), new CancellationToken(null));
        // The loop ends when the last shell is gone, not only when the display is disposed.
        while (!display.isDisposed() && display.getShells().length > 0) {
            try {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            } catch (Throwable t) {
                // A throwable from any event goes to the Preconditions handler instead of ending
                // the loop, so one failing handler does not close the program.
                Preconditions.getHandler().handleException(t.getMessage(), t);
            }
        }
        if (!display.isDisposed()) {
            // The closing flag goes on the display before dispose, so it is already there while
            // disposal runs.
            display.setData("closing", Boolean.TRUE);
            display.dispose();
        }
    }

    @Override
    public void start(CancellationToken uiContext) {
        // A non-null result is later shown as the backup in the Unreadable Settings notice.
        final Path settingsBackup = Settings.load();
        if (ReleaseInfo.getInstance().isExpired()) {
            MessageDialog.create("expired", ExpiryMessages.getExpiredTitle(), ExpiryMessages.getExpiredText(),
                    ExpiryMessages.getDownloadHint(), false, uiContext).open(DialogButtons.OK);
            // For an expired release no main window opens and nothing else is set up.
            return;
        }
        // DefaultThrowableHandler returns null for every throwable, leaving each to the report
        // dialog.
        AssertionErrorHandler.create(ReleaseInfo.getInstance(), AppInfo.getSupportEmail(), AppInfo.getName() + " error report",
                new DefaultThrowableHandler(), Checks::runLater);
        // Applied before the window opens and before the update fetch starts.
        applySystemCas(new SystemCasSetting(this));
        application = new com.miratra.nortania.Application();
        window = application.openWindow();
        // Notices are hosted by the main window, so this must follow openWindow.
        showNotices(settingsBackup);
        // Each getLicense call asks the licence server again; results are shown through the main
        // window's UI context.
        application.getUpdateManager().fetch(false, false, CheckForUpdatesAction.createSession(),
                new UpdateNotifier(window.getUiContext(), application.getLicense()), window.getUiContext());
    }

    /**
     * The start-up notices, shown in the main window.
     */
    private void showNotices(Path settingsBackup) {
        if (settingsBackup != null) {
            new UnreadableSettingsNotice(this, "unreadable-settings", "Unreadable Settings", null, NoticePriority.WARNING, null, false, window,
                    Set.of(settingsBackup.toString()), List.of(Settings.getFile().toString())).show();
        }
        // Shown only on Linux when the JVM's file-name encoding is not UTF-8 in any letter case.
        if ("Linux".equals(System.getProperty("os.name")) && !"UTF-8".equalsIgnoreCase(System.getProperty("sun.jnu.encoding"))) {
            new GarbledFileNameHelp(this, "garbled-file-names", "File Name Encoding", null, NoticePriority.INFO, null, false, window).show();
        }
        showLicenseNotices(application.getLicense());
        // The four test notices show only when the debug.testNotices setting is true; it defaults
        // to false.
        if (Settings.getBoolean("debug.testNotices", false)) {
            new DebugErrorTestDialog(this, "debug-error-test", "Debug Error Test", null, NoticePriority.ERROR, null, false, window, window).show();
            new LongTextWrapTest(this, "long-text-wrap-test", "Long Text Wrap Test", null, NoticePriority.INFO, null, false, window).show();
            new LongWordWrapTest(this, "long-word-wrap-test", "Long Word Wrap Test", null, NoticePriority.INFO, null, false, window).show();
            new WrappedTextPreview(this, "wrapped-text-preview", "Wrapped Text Preview", null, NoticePriority.INFO, null, false, window).show();
        }
    }

    /**
     * Without a licence, as when the licence server refuses, the program runs unlicensed and none
     * of these shows.
     */
    private void showLicenseNotices(License license) {
        if (license == null) {
            return;
        }
        final ReleaseInfo info = ReleaseInfo.getInstance();
        final Date expiry = info.getLicenseExpiryDate(license);
        final boolean expired = info.isLicenseExpired(license);
        // A licence without update periods cannot have been created right.
        if (license.getUpdatePeriods() <= 0) {
            new LicenseCreationErrorNotice(this, "license-creation-error", "License Error", null, NoticePriority.ERROR, null, false, window,
                    expiry).show();
        } else if (info.getBuildDate().after(expiry)) {
            new FreeUpdatesExpiredNotice(this, "free-updates-expired", "Free Updates Expired", null, NoticePriority.WARNING, null, false, window,
                    NoticeLinks.load()).show();
        } else if (expired || expiry.getTime() - System.currentTimeMillis() < TimeUnit.DAYS.toMillis(30)) {
            new PurchaseUpdateNotice(this, "purchase-update", "Support Period", null, null, NoticePriority.INFO, null, false, window,
                    expired, NoticeLinks.load()).show();
        }
    }

    /**
     * Only Windows keeps its certificate authorities in a key store of its own.
     */
    static void applySystemCas(SystemCasSetting setting) {
        // Both the setting and the Windows platform are needed; otherwise the default trust store
        // stays.
        if (setting.getValue() && Platform.isWindows()) {
            System.setProperty("javax.net.ssl.trustStoreType", "Windows-ROOT");
        }
    }
}
