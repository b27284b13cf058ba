package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Lays out a composite's children in one column.
 */
public final class ColumnLayout
{
    private final GridLayout layout = new GridLayout(1, false);

    public static ColumnLayout create(Composite composite)
    {
        final ColumnLayout column = new ColumnLayout();
        composite.setLayout(column.layout);
        return column;
    }

    /**
     * Drops the side margins, so the column takes the composite's whole width.
     */
    public void fillWidth()
    {
        this.layout.marginWidth = 0;
    }

    public void add(Control control, Alignment alignment)
    {
        control.setLayoutData(new GridData(alignment.style, SWT.CENTER, false, false));
    }
}
