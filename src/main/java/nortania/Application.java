package nortania;

/**
 * The running program: its action definitions and its windows.
 */
public class Application
{
    private final ActionLabelRegistry actionLabelRegistry = new ActionLabelRegistry();

    public ActionLabelRegistry getActionLabelRegistry()
    {
        return this.actionLabelRegistry;
    }

    public AppWindow openWindow()
    {
        final AppWindow window = new AppWindow(this);
        window.open();
        return window;
    }
}
