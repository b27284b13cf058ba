/*
 * Context task that calls release on its target change model when it is executed; the parent and
 * context are captured at construction.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class ReleaseTask extends ContextTask<ActionContext>
{
    final ChangeModel        target;
    final ChangeModelActions parent;

    ReleaseTask(ChangeModelActions parent, ActionContext context, ChangeModel target)
    {
        super(context);
        this.parent = parent;
        this.target = target;
    }

    @Override
    protected void execute(@NotNull ActionContext context)
    {
        target.release();
    }
}
