package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * An action on a file pane's selection. Its enablement is computed again when the pane's location
 * or selection changes, and by refresh().
 */
public abstract class TargetAction extends BaseAction
{
    private final FilePane target;
    boolean enabled;

    protected TargetAction(FilePane target)
    {
        this.target = target;
        target.addChangeListener(this::refresh);
    }

    public void refresh()
    {
        this.enabled = isEnabled(this.target);
    }

    /**
     * Not while the file manager runs a task.
     */
    protected boolean isEnabledFor(@NotNull FilePane target)
    {
        return !target.isBusy();
    }

    protected abstract void handle(@NotNull Object target);

    protected abstract boolean isEnabled(@NotNull Object target);

    @Override
    public boolean isEnabled()
    {
        return this.enabled;
    }

    @Override
    protected void execute()
    {
        handle(this.target);
    }
}
