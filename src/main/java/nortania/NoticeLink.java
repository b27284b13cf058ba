/*
 * Holds one link's label and URL, as read by NoticeLinks.
 */
package nortania;

public final class NoticeLink
{
    public final String label;
    public final String url;

    NoticeLink(String label, String url)
    {
        this.label = label;
        this.url = url;
    }
}
