/*
 * Supplies the fixed label and tooltip text for four change commands: taking the left or right
 * side of the current change, and stepping to the next or previous change. Each command has one
 * label method and one tooltip method.
 */
package nortania;

public final class DiffTexts
{
    public static String takeLeftLabel()
    {
        return "Take Left";
    }

    public static String takeLeftTooltip()
    {
        return "Take the left side of the current change.";
    }

    public static String takeRightLabel()
    {
        return "Take Right";
    }

    public static String takeRightTooltip()
    {
        return "Take the right side of the current change.";
    }

    public static String nextChangeLabel()
    {
        return "Next Change";
    }

    public static String nextChangeTooltip()
    {
        return "Go to the next change.";
    }

    public static String previousChangeLabel()
    {
        return "Previous Change";
    }

    public static String previousChangeTooltip()
    {
        return "Go to the previous change.";
    }
}
