/*
 * Builds one file manager window: a shell holding a FilePane, menus realized from ToolMenuBuilder,
 * and handlers registered by FileAction key. Each TargetAction handler is also added to its key's
 * shared list, so FileAction.reset and update reach it. The dispose listener removes only this
 * window's handlers and shuts down the worker pool. Background work goes through runInBackground
 * or runTask. runTask marks the window busy, runs the task on a daemon worker, then clears busy
 * and applies the task's callback on the UI thread. keyPressed matches keys against the
 * accelerators, and getToolAction runs Command-menu tools on the pane's open target.
 */
package nortania;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import com.miratra.core.io.PathParser;
import com.miratra.core.io.ProcessException;
import com.miratra.core.io.ProcessLauncher;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The file manager window: a pane over a directory, the menus of ToolMenuBuilder with their
 * handlers in getActionContext(), and a thread pool for work off the UI thread.
 */
public class FileManager
{
    private static final Log LOG = LogFactory.getLog("filemanager");

    private final Application app;
    private final Shell shell;
    private final ToolMenuBuilder menus;
    private final ActionContext actions;
    private final FilePane pane;
    private final List<TargetAction> targetActions = new ArrayList<>();
    /**
     * A cached pool of daemon threads: idle workers end, and none keep the JVM alive once the
     * windows close.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable ->
    {
        final Thread thread = new Thread(runnable, "File Manager");
        thread.setDaemon(true);
        return thread;
    });

    public FileManager(Application app)
    {
        this.app = app;
        this.shell = new Shell(Checks.getDisplay());
        this.shell.setText("File Manager");
        this.shell.setLayout(new FillLayout());
        this.shell.setSize(700, 500);
        this.menus = new ToolMenuBuilder(app);
        // Cast to ActionContext, whose register, getAction and busy methods this class uses.
        this.actions = (ActionContext) this.menus.getActionContext();
        // The pane must exist before the handlers below, which capture it.
        this.pane = new FilePane(this, this.shell);
        final ToolRegistry tools = app.getContext().getSettings().getToolRegistry();
        final FileSystemResolver resolver = new FileSystemResolver();
        register(FileAction.OPEN, OpenFileAction.createOpen(tools, resolver, this.pane, this, this.executor));
        register(FileAction.GOTO_CHILD, OpenFileAction.createGotoDirectory(tools, resolver, this.pane, this, this.executor));
        // Enabled only when the pane shows a location with a parent, so a root location (getParent
        // null) disables it.
        register(FileAction.GOTO_PARENT, new TargetAction(this.pane)
        {
            @Override
            protected boolean isEnabled(Object target)
            {
                return isEnabledFor(pane) && pane.getLocation() != null && pane.getLocation().getParent() != null;
            }

            @Override
            protected void handle(Object target)
            {
                pane.navigateTo(pane.getLocation().getParent());
            }
        });
        register(FileAction.MERGE_FILES, new ThreeWayMergeAction(null, (com.miratra.nortania.Application) app, getUiContext()));
        register(FileAction.CLOSE_WINDOW, action(this.shell::close));
        // Settings are reloaded before the application is told its tools changed, so listeners see
        // the new tools.
        register(FileAction.REREAD_ASSOCIATIONS, action(() ->
        {
            Settings.load();
            app.fireToolsChanged();
        }));
        register(FileAction.CONNECT_SFTP, action(this::connectSftp));
        register(FileAction.PREFERENCES, action(this::editPreferences));
        register(FileAction.CHECK_FOR_UPDATES, new CheckForUpdatesAction(app, getUiContext()));
        this.menus.enableAction(FileAction.OPEN);
        this.menus.enableAction(FileAction.GOTO_CHILD);
        // A function rather than a list: it collects the builder's tool keys each time it is
        // called.
        this.menus.getMenuBuilder().setSection("tools", () ->
        {
            final List<ActionKey> keys = new ArrayList<>();
            this.menus.forEachTool((key, tool) -> keys.add(key));
            return keys;
        });
        // Comes after all registrations, because getToolAction falls back to the handlers
        // registered above.
        this.menus.getMenuBuilder().realize(this.shell, this::getToolAction, this.menus.getLabelResolver());
        // Attached to the pane's table, so these shortcuts apply while the table has focus.
        this.pane.table.addListener(SWT.KeyDown, this::keyPressed);
        this.shell.addListener(SWT.Dispose, e ->
        {
            // Each key's list is shared by all windows. Removing only this window's targetActions
            // leaves other windows' handlers in place.
            for (final FileAction key : FileAction.values())
            {
                key.actions.removeAll(this.targetActions);
            }
            // Running tasks may finish, but the pool then rejects new work, so runInBackground
            // must not be called after dispose.
            this.executor.shutdown();
        });
    }

    public void show()
    {
        // The saved directory is used only if it parses and exists as a directory; otherwise the
        // user's home is used.
        final Path start = PathParser.parse(Settings.getString("fileManager.startDirectory", null));
        this.pane.navigateTo(LocalLocation.of(start != null && Files.isDirectory(start) ? start : Path.of(System.getProperty("user.home"))));
        this.shell.open();
    }

    public Shell getShell()
    {
        return this.shell;
    }

    public CancellationToken getUiContext()
    {
        // Each call makes a new token tied to this shell.
        return new CancellationToken(this.shell);
    }

    /**
     * The handlers of the window's actions by FileAction key.
     */
    public ActionContext getActionContext()
    {
        return this.actions;
    }

    public FilePane getPane()
    {
        return this.pane;
    }

    public void runInBackground(Runnable work)
    {
        this.executor.execute(work);
    }

    /**
     * Runs the task off the UI thread while the window is busy; the callback it returns, if any,
     * is then applied to the navigator on the UI thread.
     */
    public void runTask(String title, Navigator navigator, Task task)
    {
        // Set on the UI thread before the work is queued, so tool actions, which check isBusy,
        // stay disabled until the step below.
        setBusy(true);
        final CancellationToken context = getUiContext();
        runInBackground(() ->
        {
            Consumer<Navigator> result = null;
            try
            {
                // A RuntimeException from the task is logged and shown, and result stays null, so
                // busy is still cleared below with no callback.
                result = task.run(context, navigator);
            }
            catch (RuntimeException e)
            {
                LOG.error(title + " failed", e);
                Dialogs.showError(null, title, title + " failed.", e.toString(), false, context);
            }
            final Consumer<Navigator> callback = result;
            // Busy is cleared and the callback applied together on the UI thread, so the navigator
            // is touched only there.
            UiThread.runAsync(() ->
            {
                setBusy(false);
                if (callback != null)
                {
                    callback.accept(navigator);
                }
            }, this);
        });
    }

    private void setBusy(boolean busy)
    {
        this.actions.setBusy(busy);
        // The pane is notified so its views reflect the new busy state.
        this.pane.fireChanged();
    }

    /**
     * The directory that a new file manager window starts in.
     */
    void editPreferences()
    {
        // The first argument names the same setting that show() reads, with the user's home as the
        // shown default. The callback does nothing, so the open window keeps its current
        // directory.
        new PathEditorField("fileManager.startDirectory", "Preferences", "The directory a new file manager window starts in.", "Start Directory",
            Settings.getString("fileManager.startDirectory", System.getProperty("user.home")), "File Manager", getUiContext()).open(new DialogCallback()
        {
            @Override
            protected void run()
            {
            }
        });
    }

    private void register(FileAction key, BaseAction action)
    {
        // Every action goes into the context. A TargetAction is also tracked for removal on
        // dispose and added to the key's shared list.
        this.actions.register(key, action);
        if (action instanceof TargetAction targetAction)
        {
            this.targetActions.add(targetAction);
            key.actions.add(targetAction);
        }
    }

    private static BaseAction action(Runnable work)
    {
        return new UiAction()
        {
            @Override
            protected void perform()
            {
                work.run();
            }
        };
    }

    /**
     * A key runs the action it is bound to in the definitions, also where the menus' accelerators
     * don't reach.
     */
    private void keyPressed(Event e)
    {
        // Lower-case letter codes are raised, so 'c' (99) compares as 'C' (67); other codes pass
        // unchanged.
        final int code = e.keyCode >= 'a' && e.keyCode <= 'z' ? e.keyCode - 'a' + 'A' : e.keyCode;
        // Only modifier bits are kept from the state mask and joined with the code; for example,
        // Ctrl+c gives SWT.CTRL | 'C'.
        final int accelerator = (e.stateMask & SWT.MODIFIER_MASK) | code;
        // Keys are tried in declaration order. The first key that has a handler and a matching
        // accelerator wins and consumes the event.
        for (final FileAction key : FileAction.values())
        {
            final BaseAction action = this.actions.getAction(key);
            if (action != null && Arrays.stream(this.app.getActionLabelRegistry().getAccelerators(key)).anyMatch(a -> a == accelerator))
            {
                e.doit = false;
                action.run();
                return;
            }
        }
    }

    /**
     * Runs a tool of the Command menu on the selected local file.
     */
    private BaseAction getToolAction(ActionKey key)
    {
        // A one-element array lets the lambda store the match. A later equal key would overwrite
        // an earlier one.
        final OpenTool[] tool = new OpenTool[1];
        this.menus.forEachTool((toolKey, value) ->
        {
            if (toolKey.equals(key))
            {
                tool[0] = value;
            }
        });
        if (tool[0] == null)
        {
            // Keys that name no tool fall back to the registered handler, which may be null.
            return this.actions.getAction(key);
        }
        return new BaseAction()
        {
            @Override
            public boolean isEnabled()
            {
                return !actions.isBusy() && pane.getOpenTarget() != null;
            }

            @Override
            protected void execute()
            {
                // The file is read on the UI thread when the action runs, before the launch moves
                // to a worker.
                final Path file = pane.getOpenTarget();
                runInBackground(() ->
                {
                    final Map<String, String> values = new HashMap<>();
                    // Fills the FILE variable used in the tool's command line with the file's
                    // path.
                    ToolVariables.FILE.fill(file.toString(), values);
                    try
                    {
                        final ProcessLauncher launcher = new ProcessLauncher(Arrays.asList(tool[0].buildCommandLine(ListUtils.asLookup(values))), executor);
                        launcher.setWorkingDirectory(file.getParent());
                        launcher.start();
                    }
                    catch (IOException | ProcessException e)
                    {
                        Dialogs.showError(null, tool[0].getName(), "Failed to run the tool.", e.getMessage(), false, getUiContext());
                    }
                });
            }
        };
    }

    /**
     * Asks for the server and the login, then shows the server's directory.
     */
    private void connectSftp()
    {
        // Modal to this window, so the user must connect or close the dialog first.
        final Shell dialog = new Shell(this.shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        dialog.setText("Connect to SFTP-Server");
        dialog.setData("dialogId", "sftpConnect");
        dialog.setLayout(new GridLayout(2, false));
        final String[] labels = {"Host:", "Port:", "User:", "Password:", "Path:"};
        // Defaults in field order: empty host, port 22, the current OS user name, and empty
        // password and path.
        final String[] values = {"", "22", System.getProperty("user.name"), "", ""};
        final Text[] fields = new Text[labels.length];
        for (int i = 0; i < labels.length; i++)
        {
            new Label(dialog, SWT.NONE).setText(labels[i]);
            // Index 3 is the password field, so its text is masked.
            fields[i] = new Text(dialog, SWT.BORDER | (i == 3 ? SWT.PASSWORD : SWT.NONE));
            fields[i].setText(values[i]);
            final GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
            data.widthHint = 260;
            fields[i].setLayoutData(data);
        }
        final Button connect = new Button(dialog, SWT.PUSH);
        connect.setText("Connect");
        connect.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
        // Pressing Enter in any field presses Connect.
        dialog.setDefaultButton(connect);
        connect.addListener(SWT.Selection, e ->
        {
            for (int i = 0; i < labels.length; i++)
            {
                // Values are read, password included, and trimmed before the dialog is disposed,
                // since the fields are gone afterwards.
                values[i] = fields[i].getText().trim();
            }
            dialog.dispose();
            runTask("Connect to SFTP-Server", this.pane, (context, navigator) ->
            {
                RemoteLocation location = null;
                try
                {
                    // A non-numeric port throws NumberFormatException, which is handled with the
                    // connection errors.
                    location = RemoteLocation.connect(values[0], Integer.parseInt(values[1]), values[2], values[3], values[4]);
                    final RemoteLocation connected = location;
                    // Listing runs on the worker; only the show callback runs on the UI thread.
                    final List<FileEntry> entries = location.list();
                    return v -> this.pane.show(connected, entries);
                }
                catch (IOException | NumberFormatException ex)
                {
                    // Closes the connection when listing failed after connect. location is still
                    // null when connect itself failed.
                    FilePane.close(location);
                    Dialogs.showError(null, "Connect to SFTP-Server", "Failed to connect to " + values[0] + ".", String.valueOf(ex.getMessage()), false, context);
                    return null;
                }
            });
        });
        // Packed after all children exist, so the dialog sizes to them.
        dialog.pack();
        dialog.open();
    }

    /**
     * Work for runTask; it returns what to do with the navigator afterwards, or null.
     */
    public interface Task
    {
        /**
         * The context is a new token tied to this window's shell, made by runTask before the task
         * is queued.
         */
        Consumer<Navigator> run(CancellationToken context, Navigator navigator);
    }
}
