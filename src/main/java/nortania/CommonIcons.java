/*
 * Serves every icon from one lazily made, fully transparent 16×16 image shared by all callers.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

/**
 * Icons are blank placeholder images.
 */
public final class CommonIcons
{
    private static Image blank;

    public static Image save()
    {
        return blank();
    }

    static Image blank()
    {
        // The image is rebuilt after the display disposed it, so a disposed image is not handed
        // out.
        if (blank == null || blank.isDisposed())
        {
            final ImageData data = new ImageData(16, 16, 24, new PaletteData(0xff0000, 0xff00, 0xff));
            // A zero-filled alpha array makes every pixel transparent.
            data.alphaData = new byte[16 * 16];
            blank = new Image(Checks.getDisplay(), data);
        }
        return blank;
    }
}
