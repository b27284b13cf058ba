/*
 * Every diff icon is the shared blank image from CommonIcons, so all four methods return the same
 * instance until it is disposed.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

public final class DiffIcons
{
    public static Image takeLeft()
    {
        return CommonIcons.blank();
    }

    public static Image takeRight()
    {
        return CommonIcons.blank();
    }

    public static Image nextChange()
    {
        return CommonIcons.blank();
    }

    public static Image previousChange()
    {
        return CommonIcons.blank();
    }
}
