/*
 * Checks for updates against an in-process HttpServer on a free loopback port that answers from
 * the served map, 404 for anything absent, and logs each requested path. start points the data
 * directory and the updateCheck.url setting at that server before opening a window, and each test
 * then sets what is served and triggers a check or a resumed fetch. untilDialog pumps the SWT loop
 * until a dialog with a dialogId shows, records the id and disposes the dialog, so each check adds
 * one entry to told.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miratra.q.io.FileUtil;
import com.miratra.q.io.PathUtil;
import com.miratra.sc.application.AssertionErrorHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Checks for updates as the program does, through its update manager and UpdateNotifier with the
 * licence of the licence server, against an HTTP server; the dialogs the notifier opens are noted.
 */
class UpdateManagerTest
{
    @TempDir
    Path dir;
    /**
     * Request path to body; a path with no entry is answered with 404.
     */
    private final Map<String, byte[]> served = new HashMap<>();
    private final List<String> requested = new ArrayList<>();
    /**
     * Ids of the dialogs opened, in the order they showed.
     */
    private final List<Object> told = new ArrayList<>();
    /**
     * The running build number; tests serve builds one above, one below or equal to it.
     */
    private final int build = ReleaseInfo.getInstance().getBuildNumber();
    private final Display display = Display.getDefault();
    private final com.miratra.nortania.Application app = new com.miratra.nortania.Application();
    private HttpServer server;
    private URL url;
    private AppWindow window;
    private Path major;

    @BeforeEach
    void start() throws Exception
    {
        System.setProperty("nortania.dataDir", dir.toString());
        Settings.load();
        // Port 0 lets the system pick a free port, which the URL below reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange ->
        {
            requested.add(exchange.getRequestURI().getPath());
            final byte[] body = served.get(exchange.getRequestURI().getPath());
            // A length of -1 sends headers with no body for the 404 case.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/u/update").toURL();
        Settings.setString("updateCheck.url", url.toString());
        window = app.openWindow();
        major = UpdatePaths.getMajorDirectory(dir, AppInfo.getEdition(), new Installation().getMajorVersion());
    }

    @AfterEach
    void stop()
    {
        server.stop(0);
        window.getShell().dispose();
        // Restores the default handler, so a handler installed during one test does not reach the
        // next.
        Preconditions.setHandler(new DefaultAssertionHandler());
    }

    private static String control(int build, String entry)
    {
        // One control document per build, naming the same major version as the installation and
        // one file entry.
        return "build: " + build + "\nmajor: " + new Installation().getMajorVersion() + "\nversion: 4.6." + build
            + "\ndate: 2026-01-01\nfile: " + entry + "\n";
    }

    private void serve(int newBuild)
    {
        served.put("/u/a.jar", "A".getBytes());
        served.put("/u/update-gen", control(newBuild, "0000 a.jar lib/a.jar").getBytes());
    }

    /** Runs the action, then lets the UI thread work until a dialog opens; notes its id and closes it. */
    private void untilDialog(Runnable action)
    {
        // The loop below stops once told grows past this count, that is, at the first dialog
        // shown.
        final int before = told.size();
        final Listener note = e ->
        {
            if (e.widget instanceof Shell shell && shell.getData("dialogId") != null)
            {
                told.add(shell.getData("dialogId"));
                // Disposal is deferred so the Show event finishes before the shell goes away.
                display.asyncExec(shell::dispose);
            }
        };
        display.addFilter(SWT.Show, note);
        // An empty timer ensures display.sleep wakes by the deadline even if no other event
        // arrives.
        display.timerExec(10_000, () -> {});
        final long end = System.currentTimeMillis() + 10_000;
        action.run();
        while (told.size() == before && System.currentTimeMillis() < end)
        {
            if (!display.readAndDispatch()) display.sleep();
        }
        display.removeFilter(SWT.Show, note);
    }

    private void checkForUpdates()
    {
        untilDialog(window.getEnvironment().getAction(EditorActions.CHECK_FOR_UPDATES));
    }

    /** Resumes a fetch as the program's start does. */
    private boolean resume()
    {
        return app.getUpdateManager().fetch(false, false, CheckForUpdatesAction.createSession(),
            new UpdateNotifier(window.getUiContext(), app.getLicense()), window.getUiContext());
    }

    private static List<String> names(Path directory)
    {
        return Arrays.stream(FileUtil.listFiles(directory)).map(PathUtil::getFileName).toList();
    }

    @Test
    void aNewerBuildIsNotCoveredWithoutALicenceAndNothingIsDownloaded()
    {
        // One build newer, but with no licence the notifier reports it as not covered; only the
        // control file is fetched, a.jar is never requested and the major directory stays empty.
        serve(build + 1);
        checkForUpdates();
        assertEquals(List.of("update-update_not_covered_by_license"), told);
        assertEquals(List.of("/u/update-gen"), requested);
        assertEquals(List.of(), names(major));
    }

    @Test
    void olderAndIdenticalBuildsAreRefused()
    {
        serve(build - 1);
        checkForUpdates();
        // Two checks in a row give two dialogs, in order.
        serve(build);
        checkForUpdates();
        assertEquals(List.of("update-local_build_more_recent", "update-local_build_identical"), told);
    }

    @Test
    void aCheckScheduledForLaterRunsOnTheUiThreadWhenItIsDue()
    {
        AssertionErrorHandler.create(ReleaseInfo.getInstance(), null, null, Checks::runLater);
        serve(build + 1);
        // Due 300 ms from now with a zero interval; resume must accept it and the due check must
        // then show the same dialog as a direct check.
        app.getUpdateManager().schedule(new UpdateSchedule(url, System.currentTimeMillis() + 300, 0));
        untilDialog(() -> assertTrue(resume()));
        assertEquals(List.of("update-update_not_covered_by_license"), told);
    }

    @Test
    void cleanUpRemovesOlderControlFilesAndUnreferencedSources() throws Exception
    {
        final Path repo = UpdatePaths.getUpdateRepoDirectory(dir, AppInfo.getEdition());
        Files.createDirectories(major);
        Files.createDirectories(repo);
        UpdatePaths.writeFilesFile(UpdatePaths.getFilesFile(major), build);
        // The hash of the installed build file lets the current control name it with a matching
        // value.
        final String installed = UpdatePaths.computeHash(UpdatePaths.getInstallationDirectory().resolve("nortania/build"));
        Files.writeString(UpdatePaths.getControlFile(major, build - 1), control(build - 1, "0001 old.jar lib/old.jar"));
        Files.writeString(UpdatePaths.getControlFile(major, build), control(build, installed + " inst.jar nortania/build"));
        Files.writeString(UpdatePaths.getControlFile(major, build + 1), control(build + 1, "0002 new.jar lib/new.jar"));
        // stray.jar is named by no control file.
        for (String name : List.of("old.jar", "inst.jar", "new.jar", "stray.jar"))
        {
            Files.writeString(repo.resolve(name), name);
        }
        assertTrue(resume());
        // The control file for the older build is removed, while the current and newer ones and
        // the files file remain.
        assertEquals(List.of("control-" + build, "control-" + (build + 1), "files"), names(major));
        // Only new.jar survives: old.jar, inst.jar and stray.jar are all removed.
        assertEquals(List.of("new.jar"), names(repo));
    }
}
