/*
 * Each add call gives one control its own GridData, spanning the full row unless it is a chooser's
 * path or button. Gaps and spacers add up into a vertical indent that the next placed control
 * takes and then resets. Margins are zeroed so the grid adds no border of its own.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Lays out the controls of a composite from top to bottom in the order they are added; gaps and
 * spacers indent the next control. A hidden control takes no room.
 */
public final class LayoutBuilder
{
    private final Composite composite;
    private final int columns;
    /**
     * Pending vertical indent in pixels: addGap then addSpacer before a control gives it 16.
     */
    private int indent;

    private LayoutBuilder(Composite composite, int columns)
    {
        this.composite = composite;
        this.columns = columns;
        final GridLayout layout = new GridLayout(columns, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
    }

    /**
     * Two columns: a chooser's label spans both, its path and browse button share a row.
     */
    public static LayoutBuilder forComposite(Composite composite)
    {
        return new LayoutBuilder(composite, 2);
    }

    public static LayoutBuilder createNested(Composite parent)
    {
        return new LayoutBuilder(WidgetFactory.createComposite(parent), 1);
    }

    public LayoutBuilder addChooser(FileChooser chooser)
    {
        // The label fills every column; the path takes all but one and grabs spare width, and the
        // button takes the last column.
        place(chooser.label, SWT.FILL, SWT.CENTER, this.columns, false);
        place(chooser.text, SWT.FILL, SWT.CENTER, this.columns - 1, true);
        return place(chooser.button, SWT.FILL, SWT.CENTER, 1, false);
    }

    public LayoutBuilder addField(EncodingField field)
    {
        // Reparented only when created under another composite, since this grid lays out only this
        // composite's children.
        if (field.control.getParent() != this.composite)
        {
            field.control.setParent(this.composite);
        }
        return addControl(field.control);
    }

    public LayoutBuilder addControl(Control control)
    {
        return place(control, SWT.BEGINNING, SWT.CENTER, this.columns, false);
    }

    public LayoutBuilder addAligned(Control control, Alignment horizontal, Alignment vertical)
    {
        return place(control, horizontal.style, vertical.style, this.columns, false);
    }

    public LayoutBuilder addHorizontallyAligned(Control control, Alignment horizontal)
    {
        return place(control, horizontal.style, SWT.CENTER, this.columns, false);
    }

    public LayoutBuilder addGap()
    {
        this.indent += 4;
        return this;
    }

    public LayoutBuilder addSpacer()
    {
        this.indent += 12;
        return this;
    }

    public Composite build()
    {
        return this.composite;
    }

    private LayoutBuilder place(Control control, int horizontal, int vertical, int span, boolean grab)
    {
        final GridData data = new GridData(horizontal, vertical, grab, false, span, 1);
        data.verticalIndent = this.indent;
        // Visibility is read once here: a control shown or hidden later keeps its exclude flag
        // until it is placed again.
        data.exclude = !control.getVisible();
        // Reset so each indent applies to one control only.
        this.indent = 0;
        control.setLayoutData(data);
        return this;
    }
}
