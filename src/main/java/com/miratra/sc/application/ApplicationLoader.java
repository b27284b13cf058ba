package com.miratra.sc.application;

import org.eclipse.swt.widgets.Display;

import nortania.AppWindow;
import nortania.CancellationToken;
import nortania.CheckForUpdatesAction;
import nortania.Checks;
import nortania.Controller;
import nortania.DialogButtons;
import nortania.ExpiryMessages;
import nortania.MessageDialog;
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
        while (!display.isDisposed() && display.getShells().length > 0) {
            try {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            } catch (Throwable t) {
                Preconditions.getHandler().handleException(t.getMessage(), t);
            }
        }
        if (!display.isDisposed()) {
            display.dispose();
        }
    }

    @Override
    public void start(CancellationToken uiContext) {
        Settings.load();
        if (ReleaseInfo.getInstance().isExpired()) {
            MessageDialog.create("expired", ExpiryMessages.getExpiredTitle(), ExpiryMessages.getExpiredText(),
                    ExpiryMessages.getDownloadHint(), false, uiContext).open(DialogButtons.OK);
            return;
        }
        applySystemCas(new SystemCasSetting(this));
        application = new com.miratra.nortania.Application();
        window = application.openWindow();
        application.getUpdateManager().fetch(false, false, CheckForUpdatesAction.createSession(),
                new UpdateNotifier(window.getUiContext(), application.getLicense()), window.getUiContext());
    }

    public AppWindow getWindow() {
        return window;
    }

    /**
     * Only Windows keeps its certificate authorities in a key store of its own.
     */
    static void applySystemCas(SystemCasSetting setting) {
        if (setting.getValue() && Platform.isWindows()) {
            System.setProperty("javax.net.ssl.trustStoreType", "Windows-ROOT");
        }
    }
}
