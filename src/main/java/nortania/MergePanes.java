/*
 * Shows a MergeDocument in three side-by-side StyledText panes: the left file, the merged text and
 * the right file. displayChanged repaints all of them. Edits in the merged pane flow back through
 * setMerged. When displayChanged replaces a pane's text, the resetting flag keeps that edit from
 * being echoed back. Each repaint rebuilds the line backgrounds from the document's changes, fills
 * a per-character array for changed words, adds optional syntax foregrounds, and merges these into
 * style ranges. A move count copied from the document decides when the panes scroll to the current
 * change.
 */
package nortania;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The left, merged and right panes of a merge window: changed lines on a coloured background,
 * the current change darker, changed words inside them marked, syntax colours and whitespace as
 * the view options say. Only the merged pane can be edited.
 */
final class MergePanes implements DisplayChangeListener
{
    /**
     * Left-side changes are blue and right-side changes green; the _CURRENT variants are darker to
     * single out the current change.
     */
    private static final Color LEFT = new Color(220, 232, 255);
    private static final Color RIGHT = new Color(220, 245, 220);
    private static final Color LEFT_CURRENT = new Color(180, 205, 255);
    private static final Color RIGHT_CURRENT = new Color(180, 230, 180);
    /**
     * WORD backs single changed words, SPACE draws whitespace marks, and the remaining colours
     * stand for groups of syntax token types.
     */
    private static final Color WORD = new Color(255, 210, 140);
    private static final Color SPACE = new Color(160, 160, 160);
    private static final Color KEYWORD = new Color(0, 0, 170);
    private static final Color TYPE = new Color(0, 110, 130);
    private static final Color STRING = new Color(0, 128, 0);
    private static final Color COMMENT = new Color(128, 128, 128);
    private static final Color LITERAL = new Color(170, 0, 170);
    /**
     * Shared by all instances; it is created on first use and again only if an earlier one was
     * disposed.
     */
    private static Font font;

    private final MergeDocument document;
    private final Composite control;
    /**
     * Index 0 is the left file, 1 the merged text and 2 the right file, in both the headers and
     * the panes.
     */
    private final Label[] headers = new Label[3];
    private final StyledText[] panes = new StyledText[3];
    /**
     * True while displayChanged replaces a pane's text, so that modify events from that
     * replacement reach onReset instead of onChange.
     */
    private boolean resetting;
    /**
     * The document move count last scrolled to. Since the document's count starts at 0, the
     * initial -1 makes the first display with a current change scroll to it.
     */
    private int moves = -1;

    MergePanes(Composite parent, MergeDocument document)
    {
        this.document = document;
        this.control = WidgetFactory.createComposite(parent);
        // GridLayout places children in creation order, so the three headers fill the first row of
        // equal columns and the three panes fill the second.
        this.control.setLayout(new GridLayout(3, true));
        if (font == null || font.isDisposed())
        {
            font = new Font(Checks.getDisplay(), "Monospace", 10, SWT.NORMAL);
        }
        for (int i = 0; i < 3; i++)
        {
            this.headers[i] = new Label(this.control, SWT.NONE);
            this.headers[i].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        }
        for (int i = 0; i < 3; i++)
        {
            final StyledText pane = new StyledText(this.control, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
            pane.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            pane.setFont(font);
            // Only the middle pane, the merged text, accepts typing.
            pane.setEditable(i == 1);
            pane.addPaintListener(this::paintWhitespace);
            this.panes[i] = pane;
        }
        listen(this.panes[0], new EmptyListener());
        // The merged pane's listener hands each user edit to the document, which recomputes its
        // changes and notifies its listeners.
        listen(this.panes[1], new ContentListener()
        {
            @Override
            public void onChange(ContentEvent event, ContentInfo info)
            {
                // Passes the pane's whole text, not just the edited range, so the document
                // compares the full merged text again.
                document.setMerged(info.getText());
            }

            @Override
            public void onReset()
            {
            }
        });
        listen(this.panes[2], new EmptyListener());
        // Fills the panes once at construction.
        displayChanged();
    }

    @Override
    public void displayChanged()
    {
        // Notifications can still arrive after the panes are disposed, and SWT throws on access to
        // disposed widgets.
        if (this.control.isDisposed())
        {
            return;
        }
        final MergeSession session = this.document.getMergeSession();
        // The merged pane is headed by the base path because MergeSession saves the merged text to
        // the base file.
        final Path[] paths = {session.getLeftPath(), session.getBasePath(), session.getRightPath()};
        final String[] texts = {session.getLeftText(), this.document.getMerged(), session.getRightText()};
        final Color[][] backgrounds = new Color[3][];
        for (int i = 0; i < 3; i++)
        {
            this.headers[i].setText(paths[i].toString());
            // Text is replaced only when it differs, so the merged pane is not reset while the
            // user types, since its text already equals the document's.
            if (!this.panes[i].getText().equals(texts[i]))
            {
                // The finally block clears the flag even if setText throws, so later user edits
                // still reach onChange.
                this.resetting = true;
                try
                {
                    this.panes[i].setText(texts[i]);
                }
                finally
                {
                    this.resetting = false;
                }
            }
            this.panes[i].setWordWrap(ViewOptions.WORD_WRAP.isSelected());
            // Clears every line background before the changes below paint them again.
            this.panes[i].setLineBackground(0, this.panes[i].getLineCount(), null);
            // One background slot per character; markWords sets WORD in some slots and the rest
            // stay null.
            backgrounds[i] = new Color[texts[i].length()];
        }
        final MergeDocument.Change current = this.document.getCurrent();
        for (final MergeDocument.Change change : this.document.getChanges())
        {
            final DiffChunk chunk = change.chunk();
            // A left change belongs to pane 0 and a right change to pane 2; the chunk's left lines
            // are in that side pane and its right lines in the merged pane.
            final int side = change.left() ? 0 : 2;
            final Color colour = change == current ? (change.left() ? LEFT_CURRENT : RIGHT_CURRENT) : (change.left() ? LEFT : RIGHT);
            mark(this.panes[side], chunk.getLeftStart(), chunk.getLeftEnd(), colour);
            mark(this.panes[1], chunk.getRightStart(), chunk.getRightEnd(), colour);
            // Words are compared only when the chunk has lines on both sides; an end below the
            // start means that side has no lines, the same rule mark uses.
            if (chunk.getLeftEnd() >= chunk.getLeftStart() && chunk.getRightEnd() >= chunk.getRightStart())
            {
                markWords(side, chunk, backgrounds);
            }
        }
        for (int i = 0; i < 3; i++)
        {
            // Syntax colours are null when the option is off or the file type is unknown, leaving
            // only the change backgrounds.
            final Color[] foreground = ViewOptions.SYNTAX_HIGHLIGHTING.isSelected() ? syntax(paths[i], texts[i]) : null;
            this.panes[i].setStyleRanges(styles(foreground, backgrounds[i]));
            this.panes[i].redraw();
        }
        // Scrolls only when the document's move count changed since the last scroll, so repaints
        // after typing or option changes keep the user's position.
        if (current != null && this.moves != this.document.moves)
        {
            this.moves = this.document.moves;
            final DiffChunk chunk = current.chunk();
            this.panes[current.left() ? 0 : 2].setTopIndex(Math.max(0, chunk.getLeftStart() - 3));
            this.panes[1].setTopIndex(Math.max(0, chunk.getRightStart() - 3));
            // The opposite side pane has no chunk here, so it is aligned with the merged lines
            // instead.
            this.panes[current.left() ? 2 : 0].setTopIndex(Math.max(0, chunk.getRightStart() - 3));
        }
    }

    void dispose()
    {
        this.control.dispose();
    }

    /**
     * Turns StyledText modify events into ContentListener calls: onReset during a programmatic
     * replacement, otherwise onChange with the edited start, length and replaced text, plus a way
     * to read the pane's current text.
     */
    private void listen(StyledText pane, ContentListener listener)
    {
        pane.addExtendedModifyListener(e ->
        {
            if (this.resetting)
            {
                listener.onReset();
            }
            else
            {
                listener.onChange(new ContentEvent(e.start, e.length, e.replacedText), pane::getText);
            }
        });
    }

    private static void mark(StyledText pane, int start, int end, Color colour)
    {
        if (end >= start)
        {
            pane.setLineBackground(start, end - start + 1, colour);
        }
    }

    /**
     * Marks the words of the side's lines that the merged lines lack, and the other way round.
     */
    private void markWords(int side, DiffChunk chunk, Color[][] backgrounds)
    {
        // The interner is built from the same TextOptions as the document's line comparison, so
        // tokens are matched under the same whitespace rules.
        final TokenInterner interner = new TokenInterner(MergeDocument.options());
        final int[][] ids = new int[2][];
        final TokenResult[] tokens = new TokenResult[2];
        // Index 0 holds the side pane's chunk lines and index 1 the merged pane's; the offsets
        // turn token positions in these texts into positions in the whole pane.
        final int[] offsets = {this.panes[side].getOffsetAtLine(chunk.getLeftStart()), this.panes[1].getOffsetAtLine(chunk.getRightStart())};
        final String[] texts = {lines(this.panes[side], chunk.getLeftStart(), chunk.getLeftEnd()), lines(this.panes[1], chunk.getRightStart(), chunk.getRightEnd())};
        for (int k = 0; k < 2; k++)
        {
            // Each text is tokenized over its full length, then every token gets an interned id.
            tokens[k] = new WhitespaceSkipper(new AlphaNumericMatcher()).tokenize(texts[k], texts[k].length());
            ids[k] = new int[tokens[k].getTokenCount()];
            for (int t = 0; t < ids[k].length; t++)
            {
                ids[k][t] = interner.intern(texts[k], tokens[k].getStart(t), tokens[k].getEnd(t));
            }
        }
        // Maps text index k to the pane whose background array it marks.
        final int[] target = {side, 1};
        for (int k = 0; k < 2; k++)
        {
            // A token is marked when its id never occurs on the other side, whatever its position
            // or count, so a word that only moved within the chunk stays unmarked.
            final Set<Integer> other = new HashSet<>();
            for (final int id : ids[1 - k])
            {
                other.add(id);
            }
            for (int t = 0; t < ids[k].length; t++)
            {
                if (!other.contains(ids[k][t]))
                {
                    for (int c = tokens[k].getStart(t); c < tokens[k].getEnd(t); c++)
                    {
                        // The pane offsets index the same text that displayChanged sized the
                        // background array from, so they stay within it.
                        backgrounds[target[k]][offsets[k] + c] = WORD;
                    }
                }
            }
        }
    }

    /**
     * Returns lines start to end inclusive; getLine excludes line delimiters, so the last line's
     * terminator is left out.
     */
    private static String lines(StyledText pane, int start, int end)
    {
        final int offset = pane.getOffsetAtLine(start);
        return pane.getTextRange(offset, pane.getOffsetAtLine(end) + pane.getLine(end).length() - offset);
    }

    /**
     * Runs of characters with the same colours.
     */
    private static StyleRange[] styles(Color[] foreground, Color[] background)
    {
        // Walks the characters once, extending the last range while it is adjacent with equal
        // colours and starting a new range otherwise; characters with neither colour are skipped.
        // Three WORD characters at 5 to 7 become one range at 5 of length 3.
        final List<StyleRange> ranges = new ArrayList<>();
        for (int i = 0; i < background.length; i++)
        {
            // When present, foreground must be at least as long as background; both are built from
            // the same pane text.
            final Color fg = foreground != null ? foreground[i] : null;
            if (fg == null && background[i] == null)
            {
                continue;
            }
            final StyleRange last = ranges.isEmpty() ? null : ranges.getLast();
            if (last != null && last.start + last.length == i && Objects.equals(last.foreground, fg) && Objects.equals(last.background, background[i]))
            {
                last.length++;
            }
            else
            {
                ranges.add(new StyleRange(i, 1, fg, background[i]));
            }
        }
        return ranges.toArray(new StyleRange[0]);
    }

    /**
     * The colour of each character by its token type, null where the file type is unknown.
     */
    private static Color[] syntax(Path path, String text)
    {
        // The language is chosen from the file name alone; without one, null is returned and
        // styles applies backgrounds only.
        final LanguageBase language = LanguageBase.forFileName(path.getFileName().toString());
        if (language == null)
        {
            return null;
        }
        final Color[] colours = new Color[text.length()];
        for (final TokenRange range : language.tokenize(text))
        {
            // Each token's characters take its group's colour; a later range overwrites earlier
            // ones where they overlap, and a null colour leaves characters at the default.
            Arrays.fill(colours, range.start(), range.end(), colour(range.type()));
        }
        return colours;
    }

    /**
     * Folds the token types into five colours; any other type gets null, the pane's default
     * foreground.
     */
    private static Color colour(TokenType type)
    {
        return switch (type)
        {
            case KEYWORD, TAG, TITLE -> KEYWORD;
            case TYPE, ANNOTATION, PRAGMA_SHEBANG, VARIABLE, ATTRIB_NAME -> TYPE;
            case STRING, ATTRIB_VALUE, ESCAPE, CODE -> STRING;
            case COMMENT -> COMMENT;
            case LITERAL, STYLED, LINK, LIST, SPECIAL -> LITERAL;
            default -> null;
        };
    }

    private void paintWhitespace(PaintEvent e)
    {
        // The option is read on each paint, so switching it takes effect at the next redraw.
        if (!ViewOptions.SHOW_WHITESPACE.isSelected())
        {
            return;
        }
        final StyledText pane = (StyledText)e.widget;
        // Only the visible text is scanned: from the top line's offset to the end of the line at
        // the bottom of the client area.
        final int first = pane.getOffsetAtLine(pane.getTopIndex());
        // getLineIndex takes a pixel y, so the client height gives the last visible line.
        final int lastLine = pane.getLineIndex(pane.getClientArea().height);
        final int end = pane.getOffsetAtLine(lastLine) + pane.getLine(lastLine).length();
        final String text = pane.getTextRange(first, end - first);
        e.gc.setForeground(SPACE);
        e.gc.setBackground(SPACE);
        for (int i = 0; i < end - first; i++)
        {
            final char ch = text.charAt(i);
            if (ch == ' ' || ch == '\t')
            {
                // Each space or tab is located by its own character bounds. A space gets a 2 by 2
                // dot at its centre; a tab gets a horizontal line ending in a short diagonal
                // stroke at its right.
                final Rectangle bounds = pane.getTextBounds(first + i, first + i);
                final int y = bounds.y + bounds.height / 2;
                if (ch == ' ')
                {
                    e.gc.fillRectangle(bounds.x + bounds.width / 2 - 1, y - 1, 2, 2);
                }
                else
                {
                    e.gc.drawLine(bounds.x + 2, y, bounds.x + bounds.width - 2, y);
                    e.gc.drawLine(bounds.x + bounds.width - 5, y - 3, bounds.x + bounds.width - 2, y);
                }
            }
        }
    }
}
