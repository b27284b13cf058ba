package nortania;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.miratra.q.io.FileSystemAccess;

/**
 * The running program: its action definitions, its settings and its windows.
 */
public class Application
{
    private final ActionLabelRegistry actionLabelRegistry = new ActionLabelRegistry();
    private final Executor updatesThread = Executors.newSingleThreadExecutor(task ->
    {
        final Thread thread = new Thread(task, "updates");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Fetch tasks run on a thread of their own, everything else on the UI thread.
     */
    private final UpdateManager updateManager = new UpdateManager(new Installation(), task ->
    {
        if (task instanceof FetchTask)
        {
            this.updatesThread.execute(task);
        }
        else
        {
            Checks.runLater(task);
        }
    }, FileSystemAccess.DEFAULT);
    private final Settings settings = new Settings();
    private final List<Runnable> toolsListeners = new CopyOnWriteArrayList<>();
    private final Preferences preferences = new Preferences();

    public Application()
    {
        ToolMenuBuilder.registerFileManagerActions(this.actionLabelRegistry);
        ToolMenuBuilder.registerCopyActions(this.actionLabelRegistry);
    }

    public ActionLabelRegistry getActionLabelRegistry()
    {
        return this.actionLabelRegistry;
    }

    public Application getContext()
    {
        return this;
    }

    public Settings getSettings()
    {
        return this.settings;
    }

    /**
     * Called after the tools of the settings were read again.
     */
    public void addToolsListener(Runnable listener)
    {
        this.toolsListeners.add(listener);
    }

    public void fireToolsChanged()
    {
        this.toolsListeners.forEach(Runnable::run);
    }

    public UpdateManager getUpdateManager()
    {
        return this.updateManager;
    }

    /**
     * The registered licence, as the licence server answers.
     */
    public License getLicense()
    {
        return LicenseServer.requestLicense();
    }

    public AppWindow openWindow()
    {
        final AppWindow window = new AppWindow(this);
        window.open();
        return window;
    }

    public Preferences getPreferences()
    {
        return this.preferences;
    }

    /**
     * Opens a new main window on the merge of the files; null when they cannot be read.
     */
    public AppWindow openMerge(Path left, FileEncoding leftEnc, Path right, FileEncoding rightEnc, Path base, FileEncoding baseEnc)
    {
        final MergeSession session;
        try
        {
            session = new MergeSession(left, leftEnc, right, rightEnc, base, baseEnc, this.preferences.getMergeHistory());
        }
        catch (IOException e)
        {
            MergeSession.showError(e);
            return null;
        }
        final AppWindow window = openWindow();
        window.setDocument(new MergeDocument(session));
        return window;
    }
}
