/*
 * Supplies the fixed English texts of the main window's menus and of the Save All command with its
 * tooltip. Each static method returns one constant string, so callers read these texts from one
 * place.
 */
package nortania;

public final class MenuTexts
{
    public static String fileMenu()
    {
        return "File";
    }

    public static String compareMenu()
    {
        return "Compare";
    }

    public static String editMenu()
    {
        return "Edit";
    }

    public static String navigateMenu()
    {
        return "Navigate";
    }

    public static String optionsMenu()
    {
        return "Options";
    }

    public static String windowMenu()
    {
        return "Window";
    }

    public static String helpMenu()
    {
        return "Help";
    }

    public static String saveAllLabel()
    {
        return "Save All";
    }

    public static String saveAllTooltip()
    {
        return "Save all modified files.";
    }
}
