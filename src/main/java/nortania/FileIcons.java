/*
 * Returns the common blank image as the reload icon.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

public final class FileIcons
{
    public static Image reload()
    {
        return CommonIcons.blank();
    }
}
