package nortania;

import java.util.concurrent.Executors;

import com.miratra.q.io.FileSystemAccess;

/**
 * The running program: its action definitions and its windows.
 */
public class Application
{
    private final ActionLabelRegistry actionLabelRegistry = new ActionLabelRegistry();
    /**
     * Fetch tasks run on a thread of their own.
     */
    private final UpdateManager updateManager = new UpdateManager(new Installation(), Executors.newSingleThreadExecutor(task ->
    {
        final Thread thread = new Thread(task, "updates");
        thread.setDaemon(true);
        return thread;
    }), FileSystemAccess.DEFAULT);

    public ActionLabelRegistry getActionLabelRegistry()
    {
        return this.actionLabelRegistry;
    }

    public UpdateManager getUpdateManager()
    {
        return this.updateManager;
    }

    /**
     * The registered licence; none can be registered yet, so the program runs unlicensed.
     */
    public License getLicense()
    {
        return null;
    }

    public AppWindow openWindow()
    {
        final AppWindow window = new AppWindow(this);
        window.open();
        return window;
    }
}
