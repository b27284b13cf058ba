/*
 * Defines one action key, online help, whose label is the text given to its constant.
 */
package nortania;

public enum DocumentationActions implements ActionKey
{
    ONLINE_HELP("Online Help");

    private final String label;

    DocumentationActions(String label)
    {
        this.label = label;
    }

    @Override
    public String getLabel()
    {
        return this.label;
    }
}
