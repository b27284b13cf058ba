package nortania;

/**
 * A further button of an error dialog and what it does.
 */
public record DialogOption(String label, Runnable action)
{
}
