/*
 * setText and setEnabled always record the value and forward it only to a live control, so a
 * control made later by create starts with the latest state.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A dialog button that exists before its control: text and enablement set early apply when the
 * control is created.
 */
public final class ActionButton
{
    private final Runnable action;
    private String text;
    private boolean enabled = true;
    Button control;

    public ActionButton(String text, Runnable action)
    {
        this.text = text;
        this.action = action;
    }

    public void setText(String text)
    {
        this.text = text;
        // A disposed SWT control throws on setText, so only the field changes then.
        if (this.control != null && !this.control.isDisposed())
        {
            this.control.setText(text);
        }
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        if (this.control != null && !this.control.isDisposed())
        {
            this.control.setEnabled(enabled);
        }
    }

    public boolean isEnabled()
    {
        // The recorded state, which matches the control while it lives.
        return this.enabled;
    }

    Button create(Composite parent)
    {
        this.control = new Button(parent, SWT.PUSH);
        this.control.setText(this.text);
        this.control.setEnabled(this.enabled);
        // Each create adds the listener only to the new control; SWT delivers the click on the UI
        // thread.
        this.control.addListener(SWT.Selection, e -> this.action.run());
        return this.control;
    }
}
