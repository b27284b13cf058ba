package nortania;

/**
 * Something started once with a UI context, such as the application loader.
 */
public interface Controller
{
    void start(CancellationToken uiContext);

    static void launch(Controller controller, CancellationToken uiContext)
    {
        new ExecuteTask(controller, uiContext).run();
    }
}
