/*
 * Builds the application's main menu from six sections (file, compare, edit, navigate, window and
 * help), each created from the window and the action environment, and then turns them into a menu
 * bar. Most items are added through shared helpers. Some items get an icon, label and tooltip set
 * right after they are added.
 */
package nortania;

public final class MainMenu extends AbstractMainMenu
{
    private final MenuBar menuBar;

    public MainMenu(ActionEnvironment env)
    {
        // Sections are added in display order, and finish is called only after all of them are in
        // place and before the menu bar is created.
        menus.add(this.createFileMenu(this.window, env));
        menus.add(this.createCompareMenu(this.window, env));
        menus.add(this.createEditMenu(this.window, env));
        menus.add(this.createNavigateMenu(this.window, env));
        menus.add(this.createWindowMenu(this.window, env));
        menus.add(createHelpMenu(this.window, env));
        menus.finish();

        // Created last, so it reflects every section added above.
        this.menuBar = createMenuBar();
    }

    public MenuBar getMenuBar()
    {
        return this.menuBar;
    }

    /**
     * Shared leading and trailing items frame the editor file commands, and separators split the
     * three groups.
     */
    private MenuSection createFileMenu(AppWindow window, ActionEnvironment env)
    {
        final MenuSection section = new MenuSection(MenuTexts.fileMenu());
        addLeadingFileItems(section, window, env);
        section.addSeparator();

        section.addAction(EditorActions.OPEN, env, window);
        // addAction returns the item, so its presentation can be set inline; Save uses a literal
        // label and tooltip, while Save All takes its texts from MenuTexts.
        section.addAction(EditorActions.SAVE, env, window).setPresentation(CommonIcons.save(), "Save", "Save the current file.");
        section.addAction(EditorActions.SAVE_AS, env, window);
        section.addAction(EditorActions.SAVE_ALL, env, window).setPresentation(CommonIcons.save(), MenuTexts.saveAllLabel(), MenuTexts.saveAllTooltip());
        section.addAction(EditorActions.RELOAD, env, window).setPresentation(FileIcons.reload(), "Reload", "Reload files from disk.");
        section.addAction(EditorActions.CLOSE, env, window);
        section.addSeparator();

        addTrailingFileItems(section, window, env);
        return section;
    }

    /**
     * Compare and merge entries come from DiffMenuItems, followed by the take-left and take-right
     * actions with their own icons and texts.
     */
    private MenuSection createCompareMenu(AppWindow window, ActionEnvironment env)
    {
        final MenuSection section = new MenuSection(MenuTexts.compareMenu());
        DiffMenuItems.addCompareItems(section, window, env);
        section.addSeparator();

        DiffMenuItems.addMergeItems(section, true, window, env);
        section.addSeparator();

        section.addAction(DiffActions.TAKE_LEFT, env, window).setPresentation(DiffIcons.takeLeft(), DiffTexts.takeLeftLabel(), DiffTexts.takeLeftTooltip());
        section.addAction(DiffActions.TAKE_RIGHT, env, window).setPresentation(DiffIcons.takeRight(), DiffTexts.takeRightLabel(), DiffTexts.takeRightTooltip());
        section.addSeparator();

        addTrailingCompareItems(section, window, env);
        return section;
    }

    /**
     * The options submenu comes first, then clipboard and diff edit items, then search with
     * go-to-line, then the remaining shared edit items.
     */
    private MenuSection createEditMenu(AppWindow window, ActionEnvironment env)
    {
        final MenuSection section = new MenuSection(MenuTexts.editMenu());
        section.addSubmenu(this.createOptionsMenu(window, env));
        section.addSeparator();

        ClipboardMenuItems.addItems(section, window, env);
        DiffActions.addEditItems(section, window, env);
        section.addSeparator();

        DiffMenuItems.addSearchItems(section, window, env);
        section.addAction(EditorActions.GO_TO_LINE, env, window);
        section.addSeparator();

        DiffMenuItems.addTrailingEditItems(section, window, env);
        return section;
    }

    /**
     * Next change and previous change get an explicit presentation before the shared navigation
     * items are added.
     */
    private MenuSection createNavigateMenu(AppWindow window, ActionEnvironment env)
    {
        final MenuSection section = new MenuSection(MenuTexts.navigateMenu());
        section.addAction(DiffActions.NEXT_CHANGE, env, window).setPresentation(DiffIcons.nextChange(), DiffTexts.nextChangeLabel(), DiffTexts.nextChangeTooltip());
        section.addAction(DiffActions.PREVIOUS_CHANGE, env, window).setPresentation(DiffIcons.previousChange(), DiffTexts.previousChangeLabel(), DiffTexts.previousChangeTooltip());
        section.addSeparator();

        DiffMenuItems.addNavigationItems(section, window, env);
        return section;
    }

    /**
     * Built as a submenu of the Edit section. Each toggle receives a ViewOptions context instead
     * of the environment, and the ignore-whitespace context is the only one created without an
     * argument.
     */
    private MenuSection createOptionsMenu(AppWindow window, ActionEnvironment env)
    {
        final MenuSection section = new MenuSection(MenuTexts.optionsMenu());

        section.addAction(EditorActions.IGNORE_WHITESPACE, ViewOptions.ignoreWhitespaceContext(), window).setPresentation(ViewOptionIcons.ignoreWhitespace(), ViewOptions.ignoreWhitespaceLabel(), ViewOptions.ignoreWhitespaceTooltip(false));

        section.addAction(EditorActions.SHOW_WHITESPACE, ViewOptions.showWhitespaceContext(false), window).setPresentation(ViewOptionIcons.showWhitespace(), ViewOptions.showWhitespaceLabel(false), ViewOptions.showWhitespaceTooltip(false));

        section.addAction(EditorActions.WORD_WRAP, ViewOptions.wordWrapContext(false), window).setPresentation(ViewOptionIcons.wordWrap(), ViewOptions.wordWrapLabel(false), ViewOptions.wordWrapTooltip(false));

        section.addAction(EditorActions.SYNTAX_HIGHLIGHTING, ViewOptions.syntaxHighlightingContext(false), window).setPresentation(ViewOptionIcons.syntaxHighlighting(), ViewOptions.syntaxHighlightingLabel(false), ViewOptions.syntaxHighlightingTooltip(false));

        return section;
    }
}
