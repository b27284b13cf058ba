/*
 * Drives a FileManager window on the SWT display by running its actions and sending key and
 * selection events straight to its table. The tests check the menus, opening directories, git
 * files and tools, the error messages, SFTP browsing and the saved start directory. Each test gets
 * a temporary directory that serves as the start directory, with the settings under its data
 * folder. Three tools are defined for .txt, .q and .z files. Work that finishes later, such as a
 * tool process or an SFTP listing, is awaited with waitFor, which keeps dispatching events until a
 * condition holds or 20 seconds pass.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileManagerTest {
    @TempDir
    Path dir;
    Display display;
    FileManager fm;

    @BeforeEach
    void open() throws Exception {
        System.setProperty("nortania.dataDir", dir.resolve("data").toString());
        Settings.load();
        Settings.setString("fileManager.startDirectory", dir.toString());
        // cp copies the chosen file to "marker" in the working directory; the open test expects it
        // to appear next to the file.
        tool(1, "Copy", "cp", "\"${file}\" marker", "*.txt");
        // The parameters have an unbalanced quote, which later gives "Failed to parse the
        // command".
        tool(2, "Broken", "cp", "\"${file}", "*.q");
        // The command cannot be started, which later gives "Failed to open the file."
        tool(3, "Missing", "/nonexistent/tool", "", "*.z");
        display = Display.getDefault();
        fm = new FileManager(new com.miratra.nortania.Application());
    }

    @AfterEach
    void close() {
        fm.getShell().dispose();
    }

    @Test
    void menuBarShowsDefinedLabelsAndRereadTools() throws Exception {
        Menu bar = fm.getShell().getMenuBar();
        assertEquals(List.of("File", "Edit", "View", "Directory", "Goto", "Command", "Help"), texts(bar));
        assertEquals("Open\tEnter", texts(bar.getItem(0).getMenu()).getFirst());
        assertTrue(texts(bar.getItem(1).getMenu()).containsAll(List.of("Paste", "Copy Path\tAlt+Insert", "Customize", "Preferences...")));
        assertTrue(texts(bar.getItem(2).getMenu()).contains("Show Hidden Entries\tCtrl+H"));
        assertEquals(List.of("Help Contents", "Online Help", "Show Log", "Contact Support", "Suggest Feature", "Register",
            "Check for Updates...", "About"), texts(bar.getItem(6).getMenu()));
        // Tool 4 is appended to the settings file directly, so it only shows after
        // REREAD_ASSOCIATIONS reads the file again.
        Files.writeString(Settings.getFile(), "tools.4.name=Diff\ntools.4.command=diff\n", StandardOpenOption.APPEND);
        Settings.setString("fileManager.startDirectory", dir.toString());
        run(FileAction.REREAD_ASSOCIATIONS);
        Menu command = bar.getItem(5).getMenu();
        // The Command menu is filled when it is shown, so a Show event is sent before its items
        // are read.
        command.notifyListeners(SWT.Show, new Event());
        assertEquals("Tool: Diff", texts(command).getLast());
    }

    @Test
    void openEntersDirectoriesFollowsGitFileAndRunsTool() throws Exception {
        Files.createDirectories(dir.resolve("a"));
        Files.createDirectories(dir.resolve("g"));
        // The .git file redirects to ../g, so opening it enters g, whose listing is "..", "HEAD".
        Files.writeString(dir.resolve("a/.git"), "gitdir: ../g\n");
        Files.writeString(dir.resolve("a/f.txt"), "text");
        Files.writeString(dir.resolve("g/HEAD"), "ref");
        fm.show();
        select("a");
        // Enter opens the selected directory; every listing below a root starts with "..".
        key(SWT.CR);
        assertEquals(List.of("..", ".git", "f.txt"), names());
        select(".git");
        run(FileAction.OPEN);
        assertEquals(List.of("..", "HEAD"), names());
        select("..");
        run(FileAction.OPEN);
        select("a");
        // The right arrow key also enters the selected directory.
        key(SWT.ARROW_RIGHT);
        select("f.txt");
        run(FileAction.OPEN);
        // f.txt matches the Copy tool's *.txt pattern; the process runs on its own, so the test
        // waits for its output.
        waitFor(() -> Files.exists(dir.resolve("a/marker")));
    }

    @Test
    void openErrorsShowMessages() throws Exception {
        // Each row holds a directory name, its .git content and the expected message fragment. In
        // "file", gitdir names x.z, which is a file.
        String[][] gitFiles = {{"bad", "nonsense", "unsupported content"}, {"missing", "gitdir: nothere", "Could not resolve the path nothere"},
            {"file", "gitdir: x.z", "is no directory"}};
        for (String[] gitFile : gitFiles) {
            Files.createDirectories(dir.resolve(gitFile[0]));
            Files.writeString(dir.resolve(gitFile[0]).resolve(".git"), gitFile[1]);
            Files.writeString(dir.resolve(gitFile[0]).resolve("x.z"), "");
            fm.getPane().navigateTo(LocalLocation.of(dir.resolve(gitFile[0])));
            select(".git");
            // The directory name is the assertion message, so a failure shows which case broke.
            assertTrue(dialogText(() -> run(FileAction.OPEN)).contains(gitFile[2]), gitFile[0]);
        }
        // Checked in "file": x.bin matches no tool pattern, x.q matches Broken and x.z matches
        // Missing.
        String[][] files = {{"x.bin", "No tool found for the file 'x.bin'."}, {"x.q", "Failed to parse the command"},
            {"x.z", "Failed to open the file."}};
        for (String[] file : files) {
            Files.writeString(dir.resolve("file").resolve(file[0]), "");
            fm.getPane().navigateTo(LocalLocation.of(dir.resolve("file")));
            select(file[0]);
            assertTrue(dialogText(() -> run(FileAction.OPEN)).contains(file[1]), file[0]);
        }
        Files.createSymbolicLink(dir.resolve("ln"), dir.resolve("file/x.z"));
        fm.getPane().navigateTo(LocalLocation.of(dir));
        select("ln");
        // Going into a link to a file lands in the file's directory. The pane holds the resolved
        // real path, hence toRealPath in the comparison.
        run(FileAction.GOTO_CHILD);
        assertEquals(dir.resolve("file").toRealPath(), ((LocalLocation) fm.getPane().getLocation()).getDirectory());
    }

    @Test
    void sftpListsEntersAndFollowsLink() throws Exception {
        Path remote = Files.createDirectories(dir.resolve("remote/sub"));
        Files.writeString(remote.resolve("inner.txt"), "x");
        Files.writeString(dir.resolve("remote/top.txt"), "x");
        // A relative link from the remote root to sub, used to check that opening a link follows
        // it.
        Files.createSymbolicLink(dir.resolve("remote/link"), Path.of("sub"));
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(dir.resolve("hostkey")));
        server.setPasswordAuthenticator((user, password, session) -> user.equals("u") && password.equals("p"));
        server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // Embedded SSH server on the loopback address, accepting only user u with password p,
        // serving SFTP rooted at dir/remote.
        server.setFileSystemFactory(new VirtualFileSystemFactory(dir.resolve("remote")));
        server.start();
        try {
            run(FileAction.CONNECT_SFTP);
            Shell dialog = Arrays.stream(display.getShells()).filter(s -> "sftpConnect".equals(s.getData("dialogId"))).findFirst().orElseThrow();
            String[] values = {"127.0.0.1", String.valueOf(server.getPort()), "u", "p", ""};
            // Assumes the dialog's direct Text children are host, port, user, password and a fifth
            // field, in that order; the fifth is left empty.
            List<Text> fields = Arrays.stream(dialog.getChildren()).filter(c -> c instanceof Text).map(c -> (Text) c).toList();
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
            dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
            // The remote root listing has no ".." entry.
            waitFor(() -> names().equals(List.of("link", "sub", "top.txt")));
            select("sub");
            run(FileAction.OPEN);
            waitFor(() -> names().equals(List.of("..", "inner.txt")));
            select("..");
            run(FileAction.OPEN);
            waitFor(() -> names().contains("link"));
            select("link");
            run(FileAction.OPEN);
            waitFor(() -> names().contains("inner.txt"));
            // After following the link, the location ends in the server port and /sub.
            assertTrue(fm.getPane().getLocation().toString().endsWith(":" + server.getPort() + "/sub"));
        } finally {
            server.stop(true);
        }
    }

    @Test
    void preferencesRefuseAnEmptyPathAndSaveTheStartDirectory() throws Exception {
        Path start = Files.createDirectories(dir.resolve("start"));
        List<Boolean> okEnabled = new ArrayList<>();
        // PREFERENCES opens a dialog that blocks the run call, so the checks are scheduled to run
        // inside its event loop beforehand.
        display.timerExec(200, () -> {
            Shell dialog = Arrays.stream(display.getShells()).filter(s -> "fmName".equals(s.getData("dialogId"))).findFirst().orElseThrow();
            Text field = findText(dialog);
            field.setText(" ");
            // A path of only a space disables OK, and an existing directory enables it, giving
            // [false, true].
            okEnabled.add(dialog.getDefaultButton().isEnabled());
            field.setText(start.toString());
            okEnabled.add(dialog.getDefaultButton().isEnabled());
            dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
        });
        run(FileAction.PREFERENCES);
        assertEquals(List.of(false, true), okEnabled);
        fm.getShell().dispose();
        // A new FileManager reads the saved start directory, which shows that OK stored it.
        fm = new FileManager(new com.miratra.nortania.Application());
        fm.show();
        assertEquals(start, ((LocalLocation) fm.getPane().getLocation()).getDirectory());
    }

    /**
     * Returns the first Text found depth-first, or null if the tree holds none.
     */
    private static Text findText(Control control) {
        if (control instanceof Text text) {
            return text;
        }
        for (Control child : control instanceof org.eclipse.swt.widgets.Composite c ? c.getChildren() : new Control[0]) {
            Text text = findText(child);
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * Writes the four tools.n keys that define one tool.
     */
    private static void tool(int n, String name, String command, String parameters, String pattern) {
        Settings.setString("tools." + n + ".name", name);
        Settings.setString("tools." + n + ".command", command);
        Settings.setString("tools." + n + ".parameters", parameters);
        Settings.setString("tools." + n + ".pattern", pattern);
    }

    private void run(FileAction key) {
        // Runs the action bound to the key in the window's action context, as a menu item would.
        fm.getActionContext().getAction(key).run();
    }

    private void key(int keyCode) {
        Event event = new Event();
        event.keyCode = keyCode;
        fm.getPane().table.notifyListeners(SWT.KeyDown, event);
    }

    /**
     * Selects by position in the listing and fires Selection, so the pane sees the change as a
     * user selection.
     */
    private void select(String name) {
        fm.getPane().table.setSelection(names().indexOf(name));
        fm.getPane().table.notifyListeners(SWT.Selection, new Event());
    }

    private List<String> names() {
        // Column 0 holds the entry names.
        return Arrays.stream(fm.getPane().table.getItems()).map(item -> item.getText(0)).toList();
    }

    private static List<String> texts(Menu menu) {
        // Separators are skipped, so the lists hold only the labelled items.
        return Arrays.stream(menu.getItems()).filter(i -> (i.getStyle() & SWT.SEPARATOR) == 0).map(MenuItem::getText).toList();
    }

    /**
     * Runs the action and returns the texts of the message dialog it shows, which is closed.
     */
    private String dialogText(Runnable action) {
        List<String> text = new ArrayList<>();
        Runnable[] poll = new Runnable[1];
        // The first shell that has a parent is treated as the message dialog. Its Label and Text
        // contents are collected, other controls add an empty string, and the shell is closed.
        poll[0] = () -> {
            for (Shell shell : display.getShells()) {
                if (shell.getParent() != null && text.isEmpty()) {
                    for (Control control : shell.getChildren()) {
                        text.add(control instanceof Label label ? label.getText() : control instanceof Text t ? t.getText() : "");
                    }
                    shell.dispose();
                }
            }
            if (text.isEmpty()) {
                // Polls again every 50 ms until a dialog has been read.
                display.timerExec(50, poll[0]);
            }
        };
        // Scheduled before the action, which may block in the dialog's loop until the poll closes
        // it.
        display.timerExec(50, poll[0]);
        action.run();
        waitFor(() -> !text.isEmpty());
        return String.join("\n", text);
    }

    private void waitFor(BooleanSupplier condition) {
        // Gives up with "timed out" after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            if (!display.readAndDispatch()) {
                // A 20 ms empty timer wakes sleep, so conditions changed by other threads without
                // posting events are still rechecked.
                display.timerExec(20, () -> { });
                display.sleep();
            }
        }
    }
}
