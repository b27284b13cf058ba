package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The check box that loads the chosen files into the current merge window instead of a new one.
 */
public final class MergeOptionPanel
{
    private final boolean selected;
    private Button button;

    public MergeOptionPanel(boolean selected)
    {
        this.selected = selected;
    }

    public Control createControl(Composite parent)
    {
        this.button = new Button(parent, SWT.CHECK);
        this.button.setText("Merge into the current session");
        this.button.setSelection(this.selected);
        return this.button;
    }

    public void addModifyListener(Runnable listener)
    {
        this.button.addListener(SWT.Selection, e -> listener.run());
    }

    public boolean isSelected()
    {
        return this.button.getSelection();
    }
}
