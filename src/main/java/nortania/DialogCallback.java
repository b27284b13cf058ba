package nortania;

/**
 * Run after a dialog was confirmed with OK.
 */
public abstract class DialogCallback
{
    protected abstract void run();
}
