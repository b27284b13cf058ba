package nortania;

import java.io.IOException;
import java.nio.file.Path;

/**
 * The running program: its action definitions and its windows.
 */
public class Application
{
    private final ActionLabelRegistry actionLabelRegistry = new ActionLabelRegistry();
    private final Preferences preferences = new Preferences();

    public ActionLabelRegistry getActionLabelRegistry()
    {
        return this.actionLabelRegistry;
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
