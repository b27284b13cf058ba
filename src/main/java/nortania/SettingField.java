/*
 * Builds a dialog that edits one setting. A subclass supplies the content control, and every Text
 * widget found in it re-runs the dialog's validation on each modification. Pressing OK writes the
 * editors' text to the settings under the descriptor's id and then closes the dialog. The id is
 * read only at that point, so setId has to come before OK.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * A dialog that edits one setting: its editors are checked on every change, and OK saves the
 * text of its editor under the setting's id.
 */
public abstract class SettingField extends ValidatingDialog
{
    private final Descriptor descriptor = new Descriptor();

    protected SettingField(int style, String id, String title, String message, CancellationToken context)
    {
        super(style, id, title, message, context);
    }

    @NotNull
    protected abstract Control createControl(@NotNull Composite parent);

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite content)
    {
        final Control control = createControl(content);
        listenToTexts(control);
        return control;
    }

    /**
     * Walks the control tree depth first, so Text widgets nested at any Composite level are hooked
     * as well; other widget kinds get no listener.
     */
    private void listenToTexts(Control control)
    {
        if (control instanceof Text)
        {
            control.addListener(SWT.Modify, e -> this.modifyListener.run());
        }
        else if (control instanceof Composite composite)
        {
            for (final Control child : composite.getChildren())
            {
                listenToTexts(child);
            }
        }
    }

    @Override
    protected void okPressed()
    {
        // Saving comes first, so the value is written before the shell closes and before open runs
        // its callback.
        saveValue();
        super.okPressed();
    }

    protected void saveValue()
    {
        for (final InputEditor editor : getValidator().getEditors())
        {
            // Every registered editor writes under the same id, one after another, and each
            // setString call rewrites the settings file.
            Settings.setString(this.descriptor.id, editor.getText());
        }
    }

    public CheckingEditorRegistry getValidator()
    {
        return getEditorRegistry();
    }

    public void setId(String id)
    {
        this.descriptor.id = id;
    }

    public Descriptor getDescriptor()
    {
        return this.descriptor;
    }

    public static final class Descriptor
    {
        String id;
        String category;

        public void setCategory(String category)
        {
            this.category = category;
        }
    }
}
