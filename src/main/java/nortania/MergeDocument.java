package nortania;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The merged text of a merge window with its changes against the left and the right file (the
 * merged lines are each chunk's right side), and the current change.
 */
public final class MergeDocument
{
    record Change(boolean left, DiffChunk chunk)
    {
    }

    private final MergeSession session;
    private final List<ModelListener> listeners = new ArrayList<>();
    private String merged;
    private List<Change> changes;
    private int current;
    /**
     * Counts the moves of the current change, so a view scrolls to it only when it moved.
     */
    int moves;

    MergeDocument(MergeSession session)
    {
        this.session = session;
        session.addListener(this::reset);
        this.merged = session.getBaseText();
        this.current = compute(0);
    }

    public MergeSession getMergeSession()
    {
        return this.session;
    }

    String getMerged()
    {
        return this.merged;
    }

    List<Change> getChanges()
    {
        return this.changes;
    }

    Change getCurrent()
    {
        return this.current >= 0 ? this.changes.get(this.current) : null;
    }

    void addListener(ModelListener listener)
    {
        this.listeners.add(listener);
    }

    /**
     * The merged text was edited.
     */
    void setMerged(String merged)
    {
        this.merged = merged;
        recompute();
    }

    /**
     * Compares again, under the current view options; the current change stays where it was.
     */
    void recompute()
    {
        final Change change = getCurrent();
        this.current = compute(change != null ? change.chunk().getRightStart() : 0);
        fire();
    }

    boolean canMove(int step)
    {
        return this.current + step >= 0 && this.current + step < this.changes.size();
    }

    void move(int step)
    {
        if (canMove(step))
        {
            this.current += step;
            this.moves++;
            fire();
        }
    }

    /**
     * The chunk of the given side at the current change: the change itself, or the side's chunk
     * over the same merged lines.
     */
    DiffChunk getChunk(boolean left)
    {
        final Change change = getCurrent();
        if (change == null || change.left() == left)
        {
            return change != null ? change.chunk() : null;
        }
        final DiffChunk at = change.chunk();
        for (final Change other : this.changes)
        {
            final DiffChunk chunk = other.chunk();
            if (other.left() == left && (chunk.getRightStart() <= at.getRightEnd() && at.getRightStart() <= chunk.getRightEnd()
                || chunk.getRightStart() == at.getRightStart()))
            {
                return chunk;
            }
        }
        return null;
    }

    /**
     * Replaces the merged lines of the current change with the given side's lines.
     */
    void apply(boolean left)
    {
        final DiffChunk chunk = getChunk(left);
        if (chunk == null)
        {
            return;
        }
        final List<String> side = lines(left ? this.session.getLeftText() : this.session.getRightText());
        final List<String> lines = lines(this.merged);
        final List<String> result = new ArrayList<>(lines.subList(0, chunk.getRightStart()));
        result.addAll(side.subList(chunk.getLeftStart(), chunk.getLeftEnd() + 1));
        result.addAll(lines.subList(chunk.getRightEnd() + 1, lines.size()));
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < result.size(); i++)
        {
            final String line = result.get(i);
            text.append(line);
            if (i < result.size() - 1 && !line.endsWith("\n") && !line.endsWith("\r"))
            {
                text.append('\n');
            }
        }
        this.merged = text.toString();
        this.current = compute(chunk.getRightStart());
        this.moves++;
        fire();
    }

    private void reset()
    {
        this.merged = this.session.getBaseText();
        this.current = compute(0);
        this.moves++;
        fire();
    }

    /**
     * Compares both sides with the merged text; returns the index of the first change at or after
     * the merged line, else of the last change, -1 for none.
     */
    private int compute(int line)
    {
        final TextOptions options = options();
        final LineSequence merged = new LineSequence(this.merged);
        final List<Change> changes = new ArrayList<>();
        for (final boolean left : new boolean[] {true, false})
        {
            final LineSequence side = new LineSequence(left ? this.session.getLeftText() : this.session.getRightText());
            ChunkDiffer.diff(new TextPair(side, merged), options).forEach(chunk -> changes.add(new Change(left, chunk)));
        }
        changes.sort(Comparator.comparingInt((Change change) -> change.chunk().getRightStart()).thenComparing(change -> !change.left()));
        this.changes = changes;
        for (int i = 0; i < changes.size(); i++)
        {
            if (changes.get(i).chunk().getRightStart() >= line)
            {
                return i;
            }
        }
        return changes.size() - 1;
    }

    static TextOptions options()
    {
        final boolean ignore = ViewOptions.IGNORE_WHITESPACE.isSelected();
        return new TextOptions(ignore, ignore, false, false);
    }

    /**
     * The lines of a text with their terminators, as LineSequence counts them.
     */
    private static List<String> lines(String text)
    {
        final List<String> lines = new ArrayList<>(List.of(text.split("(?<=\n)|(?<=\r)(?!\n)")));
        if (text.isEmpty())
        {
            lines.clear();
        }
        return lines;
    }

    private void fire()
    {
        new ArrayList<>(this.listeners).forEach(ModelListener::modelChanged);
    }
}
