package nortania;

/**
 * Runs work on the UI thread after a delay.
 */
public final class Scheduler
{
    public static void runLater(long delayMillis, Runnable runnable)
    {
        Checks.runLater(() -> Checks.getDisplay().timerExec((int)Math.min(delayMillis, Integer.MAX_VALUE), runnable));
    }
}
