package nortania;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The UI thread: its display, the shell dialogs open over, and work posted to it.
 */
public final class Checks
{
    private static final Checks instance = new Checks();

    public static Checks getInstance()
    {
        return instance;
    }

    public static Display getDisplay()
    {
        return Display.getDefault();
    }

    /**
     * The active shell, else the first open one, else null.
     */
    public Shell getParentShell()
    {
        final Display display = getDisplay();
        if (display.getThread() != Thread.currentThread())
        {
            final Shell[] result = new Shell[1];
            display.syncExec(() -> result[0] = getParentShell());
            return result[0];
        }
        final Shell active = display.getActiveShell();
        if (active != null)
        {
            return active;
        }
        for (final Shell shell : display.getShells())
        {
            if (!shell.isDisposed() && shell.isVisible())
            {
                return shell;
            }
        }
        return null;
    }

    public static void runLater(Runnable runnable)
    {
        final Display display = getDisplay();
        if (!display.isDisposed())
        {
            display.asyncExec(runnable);
        }
    }

    public static void assertEdt()
    {
        Assert.isTrue(Display.getCurrent() != null);
    }

    /**
     * Closes every window; the loop of the loader ends when none is left.
     */
    public static void shutdown()
    {
        final Display display = getDisplay();
        display.syncExec(() ->
        {
            for (final Shell shell : display.getShells())
            {
                shell.dispose();
            }
        });
    }
}
