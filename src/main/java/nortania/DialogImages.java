/*
 * The merge image is the same blank icon that CommonIcons hands out.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

public final class DialogImages
{
    public static Image merge()
    {
        return CommonIcons.blank();
    }
}
