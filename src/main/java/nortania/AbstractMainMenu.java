/*
 * Base of main menu builders: it holds the MenuBar being filled and offers subclasses the shared
 * items for their File, Compare, Window and Help sections. Each item is bound to an action key
 * whose handler comes from the given ActionEnvironment.
 */
package nortania;

/**
 * The menus and items that every main window has.
 */
public abstract class AbstractMainMenu
{
    protected final MenuBar menus = new MenuBar();
    /**
     * Read from AppWindow.opening at construction, so a subclass must be built while AppWindow's
     * constructor has set it; at any other time it is null.
     */
    protected final AppWindow window = AppWindow.opening;

    protected MenuBar createMenuBar()
    {
        return this.menus;
    }

    protected void addLeadingFileItems(MenuSection section, AppWindow window, ActionEnvironment env)
    {
        section.addAction(EditorActions.NEW_WINDOW, env, window);
    }

    protected void addTrailingFileItems(MenuSection section, AppWindow window, ActionEnvironment env)
    {
        section.addAction(EditorActions.EXIT, env, window);
    }

    protected void addTrailingCompareItems(MenuSection section, AppWindow window, ActionEnvironment env)
    {
        section.addAction(DiffActions.REFRESH, env, window);
    }

    protected MenuSection createWindowMenu(AppWindow window, ActionEnvironment env)
    {
        final MenuSection section = new MenuSection(MenuTexts.windowMenu());
        section.addAction(EditorActions.FILE_MANAGER, env, window);
        return section;
    }

    protected MenuSection createHelpMenu(AppWindow window, ActionEnvironment env)
    {
        final MenuSection section = new MenuSection(MenuTexts.helpMenu());
        section.addAction(EditorActions.CHECK_FOR_UPDATES, env, window);
        // Separates About from the update check.
        section.addSeparator();
        section.addAction(EditorActions.ABOUT, env, window);
        return section;
    }
}
