/*
 * Subclasses implement perform, which the inherited execute hook simply calls.
 */
package nortania;

public abstract class UiAction extends BaseAction
{
    protected abstract void perform();

    @Override
    protected void execute()
    {
        perform();
    }
}
