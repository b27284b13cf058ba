/*
 * Holds the fixed texts of notice buttons, including both variants of the purchase label.
 */
package nortania;

public final class NoticeButtonLabels
{
    static final String CLOSE = "Close";
    static final String REMIND_LATER = "Remind Later";

    public static String purchaseLabel(boolean update)
    {
        return update ? "Purchase Update" : "Purchase";
    }
}
