package nortania;

/**
 * A view that shows a model again when told the model changed.
 */
public interface DisplayChangeListener
{
    void displayChanged();
}
