/*
 * Adds the cut and paste actions from env to a menu section, in that order.
 */
package nortania;

public final class ClipboardMenuItems
{
    public static void addItems(MenuSection section, AppWindow window, ActionEnvironment env)
    {
        section.addAction(EditorActions.CUT, env, window);
        section.addAction(EditorActions.PASTE, env, window);
    }
}
