/*
 * Enumerates the main window's action keys, each carrying the menu label given to its constant,
 * which getLabel returns unchanged.
 */
package nortania;

/**
 * Actions of the main window.
 */
public enum EditorActions implements ActionKey
{
    NEW_WINDOW("New Window"),
    OPEN("Open..."),
    SAVE("Save"),
    SAVE_AS("Save As..."),
    SAVE_ALL("Save All"),
    RELOAD("Reload"),
    CLOSE("Close"),
    EXIT("Exit"),
    CUT("Cut"),
    COPY("Copy"),
    PASTE("Paste"),
    SELECT_ALL("Select All"),
    FIND("Find..."),
    FIND_NEXT("Find Next"),
    GO_TO_LINE("Go to Line..."),
    IGNORE_WHITESPACE("Ignore Whitespace"),
    SHOW_WHITESPACE("Show Whitespace"),
    WORD_WRAP("Word Wrap"),
    SYNTAX_HIGHLIGHTING("Syntax Highlighting"),
    FILE_MANAGER("File Manager"),
    CHECK_FOR_UPDATES("Check for Updates..."),
    ABOUT("About");

    private final String label;

    /**
     * Stores the label fixed at declaration. The order of the constants above is the order
     * values() returns them in.
     */
    EditorActions(String label)
    {
        this.label = label;
    }

    @Override
    public String getLabel()
    {
        return this.label;
    }
}
