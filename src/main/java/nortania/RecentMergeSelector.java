/*
 * Keeps the merge history entries from the latest load and offers them through a Recent button,
 * whose menu is rebuilt on each press. Choosing an entry, or loading with useLatest, hands that
 * entry's files to setFiles.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * A Recent button whose menu lists the merge history; choosing an entry sets its files.
 */
abstract class RecentMergeSelector
{
    private final ActionButton button = new ActionButton("Recent", this::showMenu);
    /**
     * Empty until load(), which also keeps the button disabled while there are no entries.
     */
    private List<MergeHistory.Entry> entries = List.of();
    private Menu menu;

    /**
     * force is false for the automatic fill with the newest entry and true when the user picks an
     * entry.
     */
    protected abstract void setFiles(String localFile, String branchFile, String mergedFile, boolean force);

    ActionButton getButton()
    {
        return this.button;
    }

    /**
     * With useLatest, the newest entry's files are set at once.
     */
    void load(MergeHistory history, boolean useLatest)
    {
        this.entries = history.getEntries();
        this.button.setEnabled(!this.entries.isEmpty());
        if (useLatest && !this.entries.isEmpty())
        {
            final MergeHistory.Entry latest = this.entries.getFirst();
            // An entry's left, right and base go to local, branch and merged, in that order.
            setFiles(latest.left(), latest.right(), latest.base(), false);
        }
    }

    private void showMenu()
    {
        // The previous menu is disposed first, so repeated presses do not pile up menus.
        if (this.menu != null)
        {
            this.menu.dispose();
        }
        this.menu = new Menu(this.button.control);
        for (final MergeHistory.Entry entry : this.entries)
        {
            final MenuItem item = new MenuItem(this.menu, SWT.PUSH);
            item.setText(entry.left() + "  |  " + entry.right() + "  |  " + entry.base());
            item.addListener(SWT.Selection, e -> setFiles(entry.left(), entry.right(), entry.base(), true));
        }
        // The menu opens at the button's bottom-left corner, in display coordinates.
        final Point location = this.button.control.toDisplay(0, this.button.control.getSize().y);
        this.menu.setLocation(location);
        this.menu.setVisible(true);
    }
}
