package nortania;

import org.eclipse.swt.widgets.Shell;

/**
 * The UI context passed around: the shell that dialogs open over, and the cancel flag of a
 * running task.
 */
public class CancellationToken
{
    private final Shell shell;
    private volatile boolean cancelled;

    public CancellationToken(Shell shell)
    {
        this.shell = shell;
    }

    public Shell getShell()
    {
        return this.shell != null && !this.shell.isDisposed() ? this.shell : Checks.getInstance().getParentShell();
    }

    public void cancel()
    {
        this.cancelled = true;
    }

    public boolean isCancelled()
    {
        return this.cancelled;
    }
}
