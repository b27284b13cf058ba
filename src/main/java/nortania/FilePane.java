/*
 * Shows one location's entries in an SWT table, with the table rows and the entries list matching
 * index for index, so a selection index maps straight to an entry. Local locations are listed in
 * place; navigateTo lists remote ones through a file manager task whose returned callback calls
 * show. show swaps in the new location, closes the previous remote connection when the new one
 * uses another, refills the table and notifies the change listeners. Those listeners also run on
 * each selection change.
 */
package nortania;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Lists the entries of a location: directories first, with ".." above them where there is a
 * parent. It keeps the connection of a remote location until it shows another one, or closes.
 */
public final class FilePane implements Navigator
{
    private final FileManager fileManager;
    final Table table;
    private final List<Runnable> changeListeners = new ArrayList<>();
    /**
     * Current location, null until the first show; the dispose listener closes whatever it holds
     * at that moment.
     */
    private FileLocation location;
    /**
     * Sorted entries as shown, row for row with the table, with ".." at index 0 when present.
     */
    private List<FileEntry> entries = List.of();

    FilePane(FileManager fileManager, Composite parent)
    {
        this.fileManager = fileManager;
        this.table = new Table(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
        // A selection change notifies the same listeners as a new listing.
        this.table.addListener(SWT.Selection, e -> fireChanged());
        // A double-click runs whatever the action context currently holds as the OPEN action.
        this.table.addListener(SWT.MouseDoubleClick, e -> fileManager.getActionContext().getAction(FileAction.OPEN).run());
        // Disposing the table closes the connection of the location shown at that moment; close
        // ignores local ones.
        this.table.addListener(SWT.Dispose, e -> close(this.location));
    }

    public FileLocation getLocation()
    {
        return this.location;
    }

    public Navigator getNavigator()
    {
        return this;
    }

    public FileEntry getSelectedEntry()
    {
        final int index = this.table.getSelectionIndex();
        // The bounds check returns null for no selection (index -1) and for a row without a
        // matching entry.
        return index >= 0 && index < this.entries.size() ? this.entries.get(index) : null;
    }

    /**
     * The local file Open would open: the selected entry of a local location unless it is a
     * directory; null for remote entries.
     */
    public Path getOpenTarget()
    {
        final FileEntry entry = getSelectedEntry();
        return entry != null && !entry.isDirectory() && this.location instanceof LocalLocation local ? local.toPath(entry) : null;
    }

    boolean isBusy()
    {
        return this.fileManager.getActionContext().isBusy();
    }

    void addChangeListener(Runnable listener)
    {
        this.changeListeners.add(listener);
    }

    void fireChanged()
    {
        this.changeListeners.forEach(Runnable::run);
    }

    @Override
    public void navigateTo(FileLocation location)
    {
        if (location instanceof RemoteLocation remote)
        {
            navigateToRemote(remote, true);
        }
        else
        {
            load(location);
        }
    }

    @Override
    public void navigateToRemote(RemoteLocation location, boolean background)
    {
        if (!background)
        {
            load(location);
            return;
        }
        // The list is read inside the task and handed to show through the returned callback; on
        // failure the error dialog gets the task's context and the task returns null.
        this.fileManager.runTask("List Directory", this, (context, navigator) ->
        {
            try
            {
                final List<FileEntry> list = location.list();
                return v -> show(location, list);
            }
            catch (IOException e)
            {
                showListError(location, e, context);
                return null;
            }
        });
    }

    @Override
    public void navigateToPath(Path directory)
    {
        navigateTo(LocalLocation.of(directory));
    }

    void show(FileLocation location, List<FileEntry> list)
    {
        // Checked before the location is replaced: the old remote connection is closed only when
        // the new location does not share it, so moving within one connection keeps it open.
        if (this.location instanceof RemoteLocation remote && !remote.isSameConnection(location))
        {
            close(remote);
        }
        this.location = location;
        final List<FileEntry> sorted = new ArrayList<>(list);
        // Directories sort first because false orders before true, then names compare
        // case-insensitively; files B.txt and a.txt with directory c give c, a.txt, B.txt.
        sorted.sort(Comparator.comparing((FileEntry entry) -> !entry.isDirectory()).thenComparing(entry -> entry.getName().toLowerCase(Locale.ROOT)));
        if (location.getParent() != null)
        {
            // Inserted after sorting so ".." stays on top; a root, having no parent, gets none.
            sorted.add(0, FileEntry.PARENT);
        }
        this.entries = sorted;
        this.table.removeAll();
        for (final FileEntry entry : sorted)
        {
            final TableItem item = new TableItem(this.table, SWT.NONE);
            item.setText(entry.getName());
        }
        // The first row, ".." where there is one, starts selected.
        this.table.setSelection(0);
        this.fileManager.getShell().setText("File Manager - " + location);
        // Listeners run only once location, entries and table agree.
        fireChanged();
    }

    private void load(FileLocation location)
    {
        try
        {
            show(location, location.list());
        }
        catch (IOException e)
        {
            // A synchronous listing reports its failure with the UI context, as no task context
            // exists here.
            showListError(location, e, this.fileManager.getUiContext());
        }
    }

    private static void showListError(FileLocation location, IOException e, CancellationToken context)
    {
        Dialogs.showError(null, "Open Directory", "Failed to read the directory " + location + ".", e.toString(), false, context);
    }

    static void close(FileLocation location)
    {
        // Only remote locations hold a connection; a failing close is logged as a warning and not
        // rethrown, so disposal and navigation carry on.
        if (location instanceof RemoteLocation remote)
        {
            try
            {
                remote.close();
            }
            catch (IOException e)
            {
                LogFactory.getLog("filemanager").warn("Failed to close " + remote, e);
            }
        }
    }
}
