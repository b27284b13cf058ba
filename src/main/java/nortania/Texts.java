package nortania;

public final class Texts
{
    /**
     * The label of an item that asks for more before it acts: "Rename...".
     */
    public static String withEllipsis(String label)
    {
        return label + "...";
    }
}
