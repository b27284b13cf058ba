package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miratra.q.io.FileSystemAccess;
import com.miratra.q.io.FileUtil;
import com.miratra.q.io.PathUtil;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs on the SWT display thread (the test thread), as fetch requires, against an HTTP server.
 */
class UpdateManagerTest
{
    @TempDir
    Path dir;
    private final Map<String, byte[]> served = new HashMap<>();
    private final List<String> told = new ArrayList<>();
    private final int build = ReleaseInfo.getInstance().getBuildNumber();
    private HttpServer server;
    private URL url;
    private UpdateManager manager;
    private Path major;
    private Path repo;

    private final UpdateListener listener = new UpdateListener()
    {
        public void onFetchStarted(String versionLabel, int build) {}
        public void onUpgradeApplied(String versionLabel, String major, int build, boolean upgrade) { told.add((upgrade ? "upgrade " : "applied ") + build); }
        public void onError(UpdateErrorType type, String title, String message) { told.add(type.name()); }
        public boolean isCoveredByLicense(String major, Date date) { return true; }
        public boolean isInstallationUpgradeAllowed() { return true; }
        public void notifyVersionUpgradeRequired(String versionLabel, String major, int build) { told.add("required " + build); }
    };

    @BeforeEach
    void start() throws Exception
    {
        Display.getDefault();
        System.setProperty("nortania.dataDir", dir.toString());
        Settings.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange ->
        {
            final byte[] body = served.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/u/update").toURL();
        manager = new UpdateManager(new Installation(), Runnable::run, FileSystemAccess.DEFAULT);
        major = UpdatePaths.getMajorDirectory(dir, AppInfo.getEdition(), new Installation().getMajorVersion());
        repo = UpdatePaths.getUpdateRepoDirectory(dir, AppInfo.getEdition());
    }

    @AfterEach
    void stop()
    {
        server.stop(0);
    }

    private static String sha(String text) throws Exception
    {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes()));
    }

    private static String control(int build, int minimum, String... entries)
    {
        return "build: " + build + "\nmajor: " + new Installation().getMajorVersion() + "\nversion: 4.6." + build
            + "\ndate: 2026-01-01\nminimum-installation-build: " + minimum + "\nfile: " + String.join("\nfile: ", entries) + "\n";
    }

    /** Serves a build with the sources a.jar and b.jar and checks for updates as the menu item does. */
    private boolean check(int newBuild, int minimum, String hashOfA) throws Exception
    {
        served.put("/u/a.jar", "A".getBytes());
        served.put("/u/b.jar", "B".getBytes());
        served.put("/u/update-gen", control(newBuild, minimum, hashOfA + " a.jar lib/a.jar", sha("B") + " b.jar lib/b.jar").getBytes());
        manager.schedule(new UpdateSchedule(url, System.currentTimeMillis(), 0));
        return manager.fetch(true, false, new Session(url), listener, null);
    }

    private boolean resume()
    {
        return manager.fetch(false, false, new Session(url), listener, null);
    }

    private static List<String> names(Path directory)
    {
        return Arrays.stream(FileUtil.listFiles(directory)).map(PathUtil::getFileName).toList();
    }

    @Test
    void checkFetchesAndAppliesANewerBuild() throws Exception
    {
        assertTrue(check(build + 1, 0, sha("A")));
        assertEquals(List.of("applied " + (build + 1)), told);
        assertEquals(List.of("control-" + (build + 1), "files"), names(major));
        assertEquals(build + 1, UpdatePaths.readCurrentBuild(major));
        assertEquals(List.of("a.jar", "b.jar"), names(repo));
        assertEquals("A", Files.readString(repo.resolve("a.jar")));
    }

    @Test
    void olderAndIdenticalBuildsAreRefused() throws Exception
    {
        assertFalse(check(build - 1, 0, sha("A")));
        assertFalse(check(build, 0, sha("A")));
        assertEquals(List.of("LOCAL_BUILD_MORE_RECENT", "LOCAL_BUILD_IDENTICAL"), told);
        assertEquals(List.of(), names(major));
    }

    @Test
    void aWrongHashPostponesThreeTimesThenAborts() throws Exception
    {
        assertTrue(check(build + 1, 0, sha("not A")));
        for (int i = 0; i < 3; i++)
        {
            assertTrue(resume());
        }
        assertEquals(List.of("FETCH_DELAYED", "FETCH_DELAYED", "FETCH_DELAYED", "FETCH_ABORTED"), told);
        assertEquals(List.of(), names(major));
        assertEquals(List.of(), names(repo));
    }

    @Test
    void aHigherMinimumInstallationBuildLeavesAPendingUpgrade() throws Exception
    {
        assertTrue(check(build + 1, build + 1, sha("A")));
        assertEquals(build + 1, manager.getPendingUpgrade().build());
        // as at the next start
        assertTrue(resume());
        assertEquals(List.of("upgrade " + (build + 1), "required " + (build + 1)), told);
    }

    @Test
    void cleanUpRemovesOlderControlFilesAndUnreferencedSources() throws Exception
    {
        Files.createDirectories(major);
        Files.createDirectories(repo);
        UpdatePaths.writeFilesFile(UpdatePaths.getFilesFile(major), build);
        final String installed = UpdatePaths.computeHash(UpdatePaths.getInstallationDirectory().resolve("nortania/build"));
        Files.writeString(UpdatePaths.getControlFile(major, build - 1), control(build - 1, 0, sha("o") + " old.jar lib/old.jar"));
        Files.writeString(UpdatePaths.getControlFile(major, build), control(build, 0, installed + " inst.jar nortania/build"));
        Files.writeString(UpdatePaths.getControlFile(major, build + 1), control(build + 1, 0, sha("n") + " new.jar lib/new.jar"));
        for (String name : List.of("old.jar", "inst.jar", "new.jar", "stray.jar"))
        {
            Files.writeString(repo.resolve(name), name);
        }
        assertTrue(resume());
        assertEquals(List.of("control-" + build, "control-" + (build + 1), "files"), names(major));
        assertEquals(List.of("new.jar"), names(repo));
    }
}
