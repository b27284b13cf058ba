package nortania;

/**
 * Told when a merge document's text, changes or current change have changed.
 */
public interface ModelListener
{
    void modelChanged();
}
