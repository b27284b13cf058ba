/*
 * Maps layout alignments to the SWT style constants kept in style.
 */
package nortania;

import org.eclipse.swt.SWT;

public enum Alignment
{
    BEGIN(SWT.BEGINNING),
    CENTER(SWT.CENTER);

    final int style;

    Alignment(int style)
    {
        this.style = style;
    }
}
