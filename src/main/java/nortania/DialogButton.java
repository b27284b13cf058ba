/*
 * A labelled dialog button; no equals is defined, so buttons match only by identity.
 */
package nortania;

public final class DialogButton
{
    private final String label;

    public DialogButton(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return this.label;
    }
}
