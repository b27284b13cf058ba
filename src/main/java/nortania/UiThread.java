package nortania;

public final class UiThread
{
    /**
     * Runs the work on the UI thread later, unless the file manager's window is closed by then.
     */
    public static void runAsync(Runnable work, FileManager fileManager)
    {
        Checks.runLater(() ->
        {
            if (!fileManager.getShell().isDisposed())
            {
                work.run();
            }
        });
    }
}
