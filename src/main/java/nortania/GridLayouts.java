package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Lays a composite out as a grid of label and field.
 */
public final class GridLayouts
{
    private final Composite composite;

    private GridLayouts(Composite composite)
    {
        this.composite = composite;
        composite.setLayout(new GridLayout(2, false));
    }

    public static GridLayouts on(Composite composite)
    {
        return new GridLayouts(composite);
    }

    /**
     * The field takes the width that its label leaves.
     */
    public GridLayouts fill(PathTextField field)
    {
        final GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.widthHint = 360;
        field.text.setLayoutData(data);
        return this;
    }
}
