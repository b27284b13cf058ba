/*
 * Keeps the most recent three-way merges in the settings, one numbered key per slot for up to SIZE
 * slots, each value holding the left, right and base paths joined by newlines. getEntries reads
 * the slots in order and skips a slot that is absent or does not split into exactly three parts.
 * add rewrites every slot so that the newest merge comes first.
 */
package nortania;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The files of the latest merges, newest first, kept in the settings.
 */
public final class MergeHistory
{
    private static final String KEY = "merge.history.";
    private static final int SIZE = 10;

    public record Entry(String left, String right, String base)
    {
    }

    public List<Entry> getEntries()
    {
        final List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < SIZE; i++)
        {
            final String value = Settings.getString(KEY + i, null);
            // The -1 limit keeps empty trailing parts, so a value with an empty base path still
            // gives three parts.
            final String[] paths = value != null ? value.split("\n", -1) : new String[0];
            if (paths.length == 3)
            {
                entries.add(new Entry(paths[0], paths[1], paths[2]));
            }
        }
        return entries;
    }

    /**
     * Puts the files first; the same files merged before move up rather than repeat.
     */
    public void add(Path left, Path right, Path base)
    {
        final Entry entry = new Entry(left.toString(), right.toString(), base.toString());
        final List<Entry> entries = getEntries();
        // Entry is a record, so remove matches on the three path strings and drops an earlier copy
        // of the same merge.
        entries.remove(entry);
        entries.addFirst(entry);
        for (int i = 0; i < SIZE; i++)
        {
            // Slots past the list's end are cleared with null; after a new merge on a full list of
            // 10, the list holds 11 and the oldest entry is not written back.
            final Entry kept = i < entries.size() ? entries.get(i) : null;
            Settings.setString(KEY + i, kept != null ? kept.left() + "\n" + kept.right() + "\n" + kept.base() : null);
        }
    }
}
