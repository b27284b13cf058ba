/*
 * Pairs a label with a single-line or multi-line text field for a path, and trims what it reads
 * back.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A labelled text field for a path.
 */
public class PathTextField implements InputEditor
{
    final Label label;
    final Text text;

    public PathTextField(String title, boolean multiple, Composite parent)
    {
        // Both widgets go straight into the parent, so the parent's layout places the label before
        // the field.
        this.label = new Label(parent, SWT.NONE);
        this.label.setText(title);
        this.text = new Text(parent, SWT.BORDER | (multiple ? SWT.MULTI : SWT.SINGLE));
    }

    @Override
    public String getText()
    {
        return this.text.getText();
    }

    public void setText(String text)
    {
        // Passing null clears the field.
        this.text.setText(text != null ? text : "");
    }

    /**
     * The trimmed text, or null when nothing is entered.
     */
    public String getValidatedText()
    {
        final String path = getText().trim();
        // Text made only of whitespace also counts as nothing entered.
        return path.isEmpty() ? null : path;
    }
}
