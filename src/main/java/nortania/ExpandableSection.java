/*
 * Creates a push button whose clicks toggle a content composite and then pack the dialog, so the
 * dialog grows or shrinks to fit.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A button that shows and hides its content, resizing the dialog; the content starts hidden.
 */
public final class ExpandableSection
{
    private final String title;
    private final ValidatingDialog dialog;
    private final Button button;
    private Composite content;

    public ExpandableSection(String title, Composite parent, ValidatingDialog dialog)
    {
        this.title = title;
        this.dialog = dialog;
        this.button = new Button(parent, SWT.PUSH);
        this.button.setText(title + " >>");
        this.button.addListener(SWT.Selection, e -> toggle());
    }

    public Control getControl()
    {
        return this.button;
    }

    /**
     * Must be called before the first click, because toggle reads content. The content must carry
     * GridData layout data for toggle's cast.
     */
    public void setContent(Composite content)
    {
        this.content = content;
        content.setVisible(false);
    }

    private void toggle()
    {
        final boolean expand = !this.content.getVisible();
        // Excluding hidden content from the grid frees its space. An invisible but included
        // control would still leave a blank gap.
        this.content.setVisible(expand);
        ((GridData)this.content.getLayoutData()).exclude = !expand;
        this.button.setText(this.title + (expand ? " <<" : " >>"));
        this.dialog.pack();
    }
}
