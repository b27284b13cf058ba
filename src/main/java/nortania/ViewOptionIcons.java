/*
 * Each of the four methods returns the image from CommonIcons.blank(), so every view option gets
 * the same icon.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

public final class ViewOptionIcons
{
    public static Image ignoreWhitespace()
    {
        return CommonIcons.blank();
    }

    public static Image showWhitespace()
    {
        return CommonIcons.blank();
    }

    public static Image wordWrap()
    {
        return CommonIcons.blank();
    }

    public static Image syntaxHighlighting()
    {
        return CommonIcons.blank();
    }
}
