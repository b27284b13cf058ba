package nortania;

import org.eclipse.swt.graphics.Image;

/**
 * Shown instead of a bug report when the build is too old: asks to update first.
 */
public class OutdatedVersionDialog extends ErrorDialog
{
    public OutdatedVersionDialog(String instructions, String updateInfo, Image icon)
    {
        super("scDialogOutdatedVersion", "Outdated Version", updateInfo, instructions, false, icon);
    }
}
