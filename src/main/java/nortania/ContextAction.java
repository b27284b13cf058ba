package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * An action on a context whose enablement is computed by updateState. A subclass calls
 * initialize once its own fields are set; until then the action stays disabled.
 */
public abstract class ContextAction<C> extends BaseAction
{
    private final C context;
    private boolean initialized;
    private boolean enabled;

    protected ContextAction(C context)
    {
        this.context = context;
    }

    protected abstract boolean isEnabledFor(@NotNull C context);

    protected abstract void runAction(@NotNull C context);

    protected void initialize()
    {
        this.initialized = true;
    }

    public void updateState()
    {
        this.enabled = this.initialized && isEnabledFor(this.context);
    }

    @Override
    public boolean isEnabled()
    {
        return this.enabled;
    }

    @Override
    protected void execute()
    {
        runAction(this.context);
    }
}
