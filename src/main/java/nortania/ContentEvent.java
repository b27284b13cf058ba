package nortania;

/**
 * An edit in a text pane: replacedText at start was replaced by length new characters.
 */
public record ContentEvent(int start, int length, String replacedText)
{
}
