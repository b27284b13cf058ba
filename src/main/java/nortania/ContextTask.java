package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A task run with the context it was made with.
 */
public abstract class ContextTask<C> extends BaseAction
{
    private final C context;

    protected ContextTask(C context)
    {
        this.context = context;
    }

    protected abstract void execute(@NotNull C context);

    @Override
    protected void execute()
    {
        execute(this.context);
    }
}
