package nortania;

/**
 * Told of the user's edits in a text pane (onChange) and of the program setting its text
 * (onReset).
 */
public interface ContentListener
{
    void onChange(ContentEvent event, ContentInfo info);

    void onReset();
}
