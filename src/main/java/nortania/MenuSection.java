package nortania;

/**
 * A menu of the main window.
 */
public class MenuSection extends MenuDefinition
{
    public MenuSection(String title)
    {
        super(title);
    }
}
