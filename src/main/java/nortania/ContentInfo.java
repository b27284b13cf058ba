package nortania;

/**
 * The content of a text pane after a change.
 */
public interface ContentInfo
{
    String getText();
}
