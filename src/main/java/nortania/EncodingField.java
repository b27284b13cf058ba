/*
 * Builds a two-column row holding a label and a read-only combo, and pushes each choice into the
 * EncodingSelection that created it.
 */
package nortania;

import java.nio.charset.Charset;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A label and a list of the default encoding and every available charset.
 */
public final class EncodingField
{
    final Composite control;

    EncodingField(String label, EncodingSelection selection, Composite parent)
    {
        this.control = WidgetFactory.createComposite(parent);
        final GridLayout layout = new GridLayout(2, false);
        // Removes the side margins so the row adds no horizontal inset of its own.
        layout.marginWidth = 0;
        this.control.setLayout(layout);
        new Label(this.control, SWT.NONE).setText(label + ":");
        final Combo combo = new Combo(this.control, SWT.READ_ONLY);
        // Index 0 is the default entry. The selection listener therefore maps index 0 to
        // FileEncoding.DEFAULT and every other index to the charset whose name the combo shows.
        combo.add(FileEncoding.DEFAULT.toString());
        Charset.availableCharsets().keySet().forEach(combo::add);
        combo.select(0);
        combo.setVisibleItemCount(20);
        combo.addListener(SWT.Selection, e -> selection.setEncoding(
            combo.getSelectionIndex() == 0 ? FileEncoding.DEFAULT : new FileEncoding(Charset.forName(combo.getText()))));
    }
}
