/*
 * Fills menu sections with the items of a diff window: compare, an optional 3-way merge, find and
 * find next, first and last change, and select all. Each method adds actions from env for the
 * given window in a fixed order.
 */
package nortania;

public final class DiffMenuItems
{
    public static void addCompareItems(MenuSection section, AppWindow window, ActionEnvironment env)
    {
        section.addAction(DiffActions.COMPARE_FILES, env, window);
    }

    /**
     * With threeWay, the item that opens a 3-way merge.
     */
    public static void addMergeItems(MenuSection section, boolean threeWay, AppWindow window, ActionEnvironment env)
    {
        // Without threeWay the section gets nothing from this method.
        if (threeWay)
        {
            section.addAction(DiffActions.NEW_THREE_WAY_MERGE, env, window);
        }
    }

    public static void addSearchItems(MenuSection section, AppWindow window, ActionEnvironment env)
    {
        // Find is added before find next.
        section.addAction(EditorActions.FIND, env, window);
        section.addAction(EditorActions.FIND_NEXT, env, window);
    }

    public static void addNavigationItems(MenuSection section, AppWindow window, ActionEnvironment env)
    {
        // First change is added before last change.
        section.addAction(DiffActions.FIRST_CHANGE, env, window);
        section.addAction(DiffActions.LAST_CHANGE, env, window);
    }

    public static void addTrailingEditItems(MenuSection section, AppWindow window, ActionEnvironment env)
    {
        section.addAction(EditorActions.SELECT_ALL, env, window);
    }
}
