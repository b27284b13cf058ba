/*
 * Creates a plain composite with no style bits under the given parent.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public final class Controls
{
    public static Composite createComposite(Composite parent)
    {
        return new Composite(parent, SWT.NONE);
    }
}
