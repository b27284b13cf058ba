/*
 * Collects dialog buttons in two lists by placement, then builds them into one grid row with an
 * empty stretching label between the groups, which pushes the standard buttons to the right edge.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The buttons of a dialog, created in one row: OTHER ones first, then the STANDARD ones at the right.
 */
public final class ButtonBar
{
    private final List<ActionButton> others = new ArrayList<>();
    private final List<ActionButton> standard = new ArrayList<>();

    public void add(ActionButton button, ButtonPlacement placement)
    {
        (placement == ButtonPlacement.OTHER ? this.others : this.standard).add(button);
    }

    /**
     * Call only after every add, since the column count is fixed from the list sizes here: with 2
     * other and 2 standard buttons the grid has 5 columns, the third being the spacer.
     */
    Composite create(Composite parent)
    {
        final Composite bar = WidgetFactory.createComposite(parent);
        bar.setLayout(new GridLayout(this.others.size() + this.standard.size() + 1, false));
        // Each button gets a width hint of 80 pixels and keeps its natural height.
        this.others.forEach(button -> button.create(bar).setLayoutData(new GridData(80, SWT.DEFAULT)));
        // The spacer grabs all the spare horizontal space.
        new Label(bar, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        this.standard.forEach(button -> button.create(bar).setLayoutData(new GridData(80, SWT.DEFAULT)));
        return bar;
    }
}
