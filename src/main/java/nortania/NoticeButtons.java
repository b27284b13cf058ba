/*
 * Collects a notice's buttons and gaps in order during buildContent. render then lays them out in
 * one row below the text, and each press calls Notice.onAction with that button's key.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The buttons of a notice, in a row; pressing one passes its key to the notice's onAction.
 */
public final class NoticeButtons
{
    /**
     * These are the keys that Notice.onAction checks; neither contains a dot, so neither can equal
     * a key from createActionKey.
     */
    public static final String CLOSE = "close";
    public static final String REMIND_LATER = "remind-later";

    /**
     * Label and key per button, null for a gap.
     */
    private final List<String[]> buttons = new ArrayList<>();

    public void add(String label, String key)
    {
        this.buttons.add(new String[] {label, key});
    }

    public void addGap()
    {
        this.buttons.add(null);
    }

    public void addClose()
    {
        add(NoticeButtonLabels.CLOSE, CLOSE);
    }

    public void addRemindLater()
    {
        add(NoticeButtonLabels.REMIND_LATER, REMIND_LATER);
    }

    void render(Composite parent, Notice notice)
    {
        // With no buttons, no row is created and the column holds only the text.
        if (this.buttons.isEmpty())
        {
            return;
        }
        final Composite row = new Composite(parent, SWT.NONE);
        final RowLayout layout = new RowLayout();
        layout.center = true;
        layout.marginLeft = 0;
        row.setLayout(layout);
        for (final String[] button : this.buttons)
        {
            if (button == null)
            {
                // A gap is an empty label 12 pixels wide.
                new Label(row, SWT.NONE).setLayoutData(new RowData(12, SWT.DEFAULT));
                continue;
            }
            final Button control = new Button(row, SWT.PUSH);
            control.setText(button[0]);
            // The lambda captures this entry's array, so each button reports its own key.
            control.addListener(SWT.Selection, e -> notice.onAction(button[1]));
        }
    }
}
