package nortania;

/**
 * An action that a menu item, a key or a caller runs; enabled unless a subclass says otherwise.
 */
public abstract class BaseAction implements Runnable
{
    protected abstract void execute();

    @Override
    public void run()
    {
        if (isEnabled())
        {
            execute();
        }
    }

    public boolean isEnabled()
    {
        return true;
    }
}
