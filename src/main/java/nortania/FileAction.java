package nortania;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Actions of the file manager. Labels and key bindings of most come from ToolMenuBuilder's
 * definitions; the others carry their own label.
 */
public enum FileAction implements ActionKey
{
    OPEN, RENAME, VIEW, EDIT, CREATE_FILE, COPY_TO, FORGET_COPIED, CREATE_LINK, EDIT_LINK, MOVE_TO,
    MOVE_TO_TRASH, DELETE, PACK, UNPACK, CHECK_VIRUSTOTAL, CALCULATE_CHECKSUM, SET_TIME, PERMISSIONS,
    COPY_PATH, COPY_NAME, COPY_DIRECTORY, TOGGLE_SELECTION, INVERT_SELECTION, SELECT, DESELECT,
    SELECT_UNEQUAL, COPY, CUT, REMEMBER_SORTING, REMEMBER_SORTING_FOR_PATH, SHOW_HIDDEN, SORT_BY_NAME,
    SORT_BY_EXTENSION, SORT_BY_SIZE, SORT_BY_MODIFIED, SORT_BY_ATTRIBUTES, REREAD_ASSOCIATIONS, REFRESH,
    CHANGE_LEFT_PATH, CHANGE_RIGHT_PATH, CHANGE_DIRECTORY, EDIT_FAVORITE, NEW_DIRECTORY, DETERMINE_SIZE,
    CONNECT_SFTP, GOTO_CHILD, GOTO_PARENT, GOTO_OPPOSITE, GOTO_PREVIOUS, GOTO_NEXT, RECENT_DIRECTORY,
    WIPE_FREE_SPACE, COMPARE_FILES, MERGE_FILES, COMPARE_DIRECTORIES,
    CLOSE_WINDOW("Close Window"),
    EXIT("Exit"),
    PASTE("Paste"),
    CUSTOMIZE("Customize"),
    PREFERENCES("Preferences..."),
    HELP_CONTENTS("Help Contents"),
    SHOW_LOG("Show Log"),
    CONTACT_SUPPORT("Contact Support"),
    SUGGEST_FEATURE("Suggest Feature"),
    REGISTER("Register"),
    CHECK_FOR_UPDATES("Check for Updates..."),
    ABOUT("About"),
    EXECUTE_COMMAND("Execute Command");

    private final String label;
    /**
     * The handlers of this key in the open file manager windows.
     */
    final List<TargetAction> actions = new CopyOnWriteArrayList<>();

    FileAction()
    {
        this(null);
    }

    FileAction(String label)
    {
        this.label = label;
    }

    @Override
    public String getLabel()
    {
        return this.label != null ? this.label : name();
    }

    /**
     * Marks the handlers disabled until the next update.
     */
    public void reset()
    {
        this.actions.forEach(action -> action.enabled = false);
    }

    /**
     * Computes the enablement of the handlers again.
     */
    public void update()
    {
        this.actions.forEach(TargetAction::refresh);
    }
}
