package nortania;

import org.eclipse.swt.SWT;

public final class Modifiers
{
    /**
     * Ctrl, or Command on macOS.
     */
    public static final int MOD1 = SWT.MOD1;
}
