/*
 * Lists the keys of comparison and merge actions, each with its menu label, and adds the copy item
 * to an edit menu section.
 */
package nortania;

/**
 * Actions on the changes of a comparison.
 */
public enum DiffActions implements ActionKey
{
    COMPARE_FILES("Compare Files..."),
    NEW_THREE_WAY_MERGE("New 3-Way Merge..."),
    TAKE_LEFT("Take Left"),
    TAKE_RIGHT("Take Right"),
    NEXT_CHANGE("Next Change"),
    PREVIOUS_CHANGE("Previous Change"),
    FIRST_CHANGE("First Change"),
    LAST_CHANGE("Last Change"),
    REFRESH("Refresh");

    private final String label;

    DiffActions(String label)
    {
        this.label = label;
    }

    @Override
    public String getLabel()
    {
        return this.label;
    }

    /**
     * Adds the editor's copy action from env for the given window.
     */
    public static void addEditItems(MenuSection section, AppWindow window, ActionEnvironment env)
    {
        section.addAction(EditorActions.COPY, env, window);
    }
}
