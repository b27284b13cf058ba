package nortania;

/**
 * The menus of the main window.
 */
public class MenuBar extends MenuBarBuilder
{
    public void finish()
    {
        complete();
    }
}
