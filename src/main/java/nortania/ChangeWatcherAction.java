/*
 * Wraps a ChangeModel as a context action that applies the model's pending change, and keeps its
 * enabled state current by listening to the model and relaying each change to a display listener.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ChangeWatcherAction extends ContextAction<ActionContext>
{
    private final ChangeModel model;

    public ChangeWatcherAction(
        @NotNull ActionContext context,
        @NotNull ChangeModel model,
        @NotNull DisplayChangeListener watcher,
        @NotNull CancellationToken cancellationToken
    )
    {
        super(context);
        this.model = model;
        model.addListener(() ->
        {
            this.updateState();
            watcher.displayChanged();
        });
        this.initialize();
        this.updateState();
    }

    @Override
    protected boolean isEnabledFor(@NotNull ActionContext context)
    {
        // Disabled while the context is busy or while the model has nothing to apply.
        return !context.isBusy() && this.model.canApplyChange();
    }

    @Override
    protected void runAction(@NotNull ActionContext context)
    {
        this.model.applyChange();
    }
}
