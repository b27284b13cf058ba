/*
 * Tests the startup notices, error reporting and notice dismissal by running the real loader or
 * main window on the SWT display and inspecting its shells. Before each test, nortania.dataDir
 * points at a new temporary directory and Settings is reloaded. After each test, the default
 * assertion handler is restored, because some tests install their own. Findings from timer
 * callbacks go into the shared seen list: lines of notice text, dialog ids from shell data, and
 * booleans. runLoader and pump both schedule their inspection on a display timer before handing
 * control to the UI loop.
 */
package com.miratra.sc.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nortania.AppWindow;
import nortania.Assert;
import nortania.BuildInfo;
import nortania.Checks;
import nortania.DefaultAssertionHandler;
import nortania.ErrorLog;
import nortania.Notice;
import nortania.NoticeButtons;
import nortania.NoticeLinks;
import nortania.NoticePriority;
import nortania.NoticeTextBuilder;
import nortania.Preconditions;
import nortania.ReleaseInfo;
import nortania.Settings;

class NoticesAndErrorsTest {
    @TempDir
    Path dataDir;
    /**
     * The test thread is also the UI thread, so timer callbacks and event dispatch all run here.
     */
    final Display display = Display.getDefault();
    /**
     * Filled by timer callbacks and checked after the UI loop has returned.
     */
    final List<Object> seen = new ArrayList<>();

    @BeforeEach
    void useDataDir() {
        // The property is set before Settings.load, so the settings file and its backup resolve
        // inside the temporary directory.
        System.setProperty("nortania.dataDir", dataDir.toString());
        Settings.load();
    }

    @AfterEach
    void restoreHandler() {
        Preconditions.setHandler(new DefaultAssertionHandler());
    }

    @Test
    void unreadableSettingsAreBackedUpAndNamedInTheWindow() throws IOException {
        // Writes a settings file with a byte that the test expects the loader to reject, back up
        // as settings.properties.bak and name in a notice.
        Files.write(Settings.getFile(), new byte[] {'a', '=', (byte) 0xC3, '\n'});
        // Assumes the first shell is the main window that holds the notices.
        runLoader(500, () -> texts(display.getShells()[0]));
        assertTrue(Files.exists(dataDir.resolve("settings.properties.bak")));
        assertTrue(seen.contains("Settings file " + Settings.getFile() + " could not be read."));
    }

    @Test
    void debugSettingShowsTheTestNotices() {
        Settings.setString("debug.testNotices", "true");
        runLoader(500, () -> {
            Shell main = display.getShells()[0];
            texts(main);
            press(main, "Add");
            // Records true when a shell other than the main window is application-modal after Add
            // is pressed.
            seen.add(Arrays.stream(display.getShells()).anyMatch(s -> s != main && (s.getStyle() & SWT.APPLICATION_MODAL) != 0));
        });
        assertTrue(seen.containsAll(List.of(true, "Debug Error Test", "Long Text Wrap Test", "Long Word Wrap Test", "Wrapped Text Preview")));
    }

    @Test
    void exceptionInTheUiLoopIsLoggedAndReported() throws IOException {
        runLoader(500, () -> {
            // This is scheduled before the exception, because runLoader's shell disposal is
            // skipped once inspect throws; after a second, dialogIds records the bug-report dialog
            // and disposes every shell instead.
            display.timerExec(1000, this::dialogIds);
            throw new IllegalStateException("broken on purpose");
        });
        assertEquals(List.of("scDialogBugReport"), seen);
        assertTrue(log().contains("broken on purpose"));
    }

    @Test
    void unreadableSettingsTextIsAnEnglishList() {
        // Three unreadable files are joined as "a, b and c". Only two of them have backups, yet
        // the text still says that backup files were created.
        assertEquals("Settings files a, b and c could not be read.\n\nBackup files were created for further investigation.",
                text(Set.of("a.bak", "b.bak"), List.of("a", "b", "c")));
    }

    @Test
    void throwablesAreClassified() throws IOException {
        // The classifier marks any IllegalStateException as handled silently and returns null for
        // every other throwable.
        AssertionErrorHandler.create(ReleaseInfo.getInstance(), "bugs@vendor.example", null,
                t -> t instanceof IllegalStateException ? HandlingResult.processedSilently : null, Checks::runLater);
        // NoClassDefFoundError is a LinkageError, so the wrapped error is expected to open the
        // linkage-error dialog.
        pump(() -> Preconditions.getHandler().handleException("m", new RuntimeException(new NoClassDefFoundError("gone"))));
        // Only the cause is an IllegalStateException, yet the log expects SILENT, so the
        // classifier is evidently also applied to the wrapped cause; no dialog is opened.
        pump(() -> Preconditions.getHandler().handleException("m", new RuntimeException(new IllegalStateException("known"))));
        assertEquals(List.of("scDialogAssertionHandlerLinkageError"), seen);
        assertTrue(log().contains("SILENT\n" + BuildInfo.getDescription() + "\njava.lang.RuntimeException: java.lang.IllegalStateException: known"));
        // Replaces the handler with the default classifier and no support address.
        AssertionErrorHandler.create(ReleaseInfo.getInstance(), null, null, new DefaultThrowableHandler(), Checks::runLater);
        pump(() -> Assert.isTrue(false));
        assertEquals(List.of("scDialogAssertionHandlerLinkageError", "scDialogAssertionHandlerErrorDetected"), seen);
    }

    @Test
    void remindLaterAndClosingForGoodKeepANoticeAway() {
        AppWindow window = new com.miratra.nortania.Application().openWindow();
        Composite area = window.getNoticeArea();
        // The supplier builds a new notice object on each call with the same id "purchase". That
        // shows the dismissal state is kept per id rather than per object.
        Supplier<Notice> purchase = () -> new PurchaseUpdateNotice(null, "purchase", "Support", null, null, NoticePriority.INFO, null, false, window,
                true, NoticeLinks.load());
        Supplier<Notice> debug = () -> new DebugErrorTestDialog(null, "debug", "Debug", null, NoticePriority.ERROR, null, false, window, window);
        Notice first = purchase.get();
        first.show();
        // Remind Later hides the notice, and a fresh instance with the same id stays hidden.
        press(area, "Remind Later");
        purchase.get().show();
        assertEquals(0, area.getChildren().length);
        // Zero days ends the reminder wait, so the next show displays the notice again.
        first.remindAfterDays(0);
        purchase.get().show();
        assertEquals(1, area.getChildren().length);
        // After Close, the purchase notice no longer shows. The debug notice, dismissed with
        // Remove, can be shown again, so the one remaining child is "Debug".
        press(area, "Close");
        purchase.get().show();
        debug.get().show();
        press(area, "Remove");
        debug.get().show();
        assertEquals(1, area.getChildren().length);
        // seen was empty before this call, so the first entry is the first line of the only notice
        // left.
        assertEquals("Debug", texts(area).getFirst());
        window.getShell().dispose();
    }

    private static String text(Set<String> backups, List<String> files) {
        NoticeTextBuilder text = new NoticeTextBuilder();
        // Builds the notice content into the text builder, which then returns it through toString.
        new UnreadableSettingsNotice(null, "u", null, null, NoticePriority.WARNING, null, false, null, backups, files).buildContent(text, new NoticeButtons());
        return text.toString();
    }

    private String log() throws IOException {
        // Reads the first file the log directory lists; the tests expect only one.
        try (var files = Files.list(ErrorLog.getInstance().getLogDirectory())) {
            return Files.readString(files.findFirst().orElseThrow());
        }
    }

    /**
     * The timer callback runs inside the loader's UI loop and disposes every shell after
     * inspecting them. The test relies on main returning once no shells remain.
     */
    private void runLoader(int delay, Runnable inspect) {
        display.timerExec(delay, () -> {
            inspect.run();
            for (Shell shell : display.getShells()) {
                shell.dispose();
            }
        });
        ApplicationLoader.main(new String[0]);
    }

    /** Runs the action, then lets the UI thread work until the dialogs it opened are noted and closed. */
    private void pump(Runnable action) {
        action.run();
        // A one-element array, so the timer lambda can signal the loop below.
        boolean[] done = {false};
        display.timerExec(400, () -> {
            dialogIds();
            done[0] = true;
        });
        // Dispatches events, sleeping when none are pending, until the 400 ms timer has noted and
        // closed the dialogs.
        while (!done[0]) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    private void dialogIds() {
        Shell[] shells = display.getShells();
        // Only shells carrying "dialogId" data are recorded, but every shell is disposed,
        // including the main window.
        Arrays.stream(shells).map(s -> s.getData("dialogId")).filter(id -> id != null).forEach(seen::add);
        Arrays.stream(shells).forEach(Shell::dispose);
    }

    /** Notes the lines of each notice text. */
    private List<Object> texts(Composite parent) {
        for (Control child : parent.getChildren()) {
            if (child instanceof StyledText text) {
                seen.addAll(List.of(text.getText().split("\n")));
            } else if (child instanceof Composite composite) {
                texts(composite);
            }
        }
        return seen;
    }

    /**
     * Sends a Selection event to the first button with the exact label found depth-first, without
     * a real click. It returns false when no button matches.
     */
    private static boolean press(Composite parent, String label) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Button button && label.equals(button.getText())) {
                button.notifyListeners(SWT.Selection, new Event());
                return true;
            }
            if (child instanceof Composite composite && press(composite, label)) {
                return true;
            }
        }
        return false;
    }
}
