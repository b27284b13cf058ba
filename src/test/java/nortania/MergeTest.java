/*
 * Drives the three-way merge through its dialog, its actions and its view options by working SWT
 * widgets on the default display directly. Each test gets its own data directory under the JUnit
 * temp folder, so settings and merge history start empty, and every shell is disposed afterwards
 * so window counts carry nothing between tests. Dialog steps are queued with asyncExec before the
 * blocking open call, so they run inside the dialog's own event loop, and the asserts after open
 * read what those steps recorded.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MergeTest
{
    @TempDir
    Path dir;
    private final com.miratra.nortania.Application app = new com.miratra.nortania.Application();
    private final FileEncoding enc = FileEncoding.DEFAULT;

    @BeforeEach
    void useDataDir()
    {
        // The property must be set before Settings.load, so the load reads this test's directory
        // rather than a shared one.
        System.setProperty("nortania.dataDir", dir.resolve("data").toString());
        Settings.load();
    }

    @AfterEach
    void closeWindows()
    {
        // Disposing every shell, dialogs included, keeps windows() counts from one test out of the
        // next.
        for (Shell shell : Display.getDefault().getShells()) shell.dispose();
    }

    private Path file(String name, String text) throws Exception
    {
        return Files.writeString(dir.resolve(name), text);
    }

    private static void press(Button button)
    {
        // Fires the Selection listeners directly with a bare Event instead of a real click, so it
        // works without the shell being visible or focused.
        button.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Depth-first walk of the widget tree; a matching Composite is both added and searched, and
     * results come in tree order, which callers rely on when they take the first match or the
     * first three.
     */
    private static <T> List<T> find(Composite parent, Class<T> type, List<T> found)
    {
        for (Control child : parent.getChildren())
        {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Composite composite) find(composite, type, found);
        }
        return found;
    }

    /** Runs the steps in the merge dialog once it shows. */
    private static void inDialog(Consumer<Shell> steps)
    {
        // Queued rather than run now, so it executes once the caller's blocking open has started
        // the event loop; if no shell carries the "fcNewFileMerge" dialogId at that moment, the
        // steps never run.
        Display.getDefault().asyncExec(() -> {
            for (Shell shell : Display.getDefault().getShells())
            {
                if ("fcNewFileMerge".equals(shell.getData("dialogId"))) steps.accept(shell);
            }
        });
    }

    private static long windows()
    {
        // Counts only shells whose plain data is an AppWindow, so dialogs and other shells are not
        // counted.
        return List.of(Display.getDefault().getShells()).stream().filter(s -> s.getData() instanceof AppWindow).count();
    }

    @Test
    void dialogRefusesEmptyMissingAndRepeatedFilesThenOpensTheMerge() throws Exception
    {
        // "dir/./l.txt" names the same file as left in another spelling, so the refusal below
        // shows the dialog compares files rather than raw text.
        Path left = file("l.txt", "a\n"), right = file("r.txt", "b\n"), base = file("b.txt", "c\n");
        ThreeWayMergeDialog dialog = new ThreeWayMergeDialog(app.getPreferences().getMergeHistory(), new CancellationToken(null));
        List<String> shown = new ArrayList<>();
        // Each note records the message and adds " (refused)" while the default button is
        // disabled.
        Runnable note = () -> shown.add(dialog.messageLabel.getText() + (dialog.getDefaultButton().isEnabled() ? "" : " (refused)"));
        // The steps move from empty to missing right, to base repeating left, to three valid
        // files, and only then press the default button.
        Display.getDefault().asyncExec(() -> {
            note.run();
            dialog.leftFileChooser.setPathText(left.toString());
            dialog.rightFileChooser.setPathText(dir.resolve("missing.txt").toString());
            note.run();
            dialog.rightFileChooser.setPathText(right.toString());
            dialog.baseFileChooser.setPathText(dir + "/./l.txt");
            note.run();
            dialog.baseFileChooser.setPathText(base.toString());
            note.run();
            press(dialog.getDefaultButton().control);
        });
        dialog.open(new MergeTask(dialog, null, app));
        assertEquals(List.of("Please choose the left file. (refused)", "Please choose an existing right file. (refused)",
            "Please select different files. (refused)", "Select the files to merge."), shown);
        // Pressing the enabled default button opened exactly one merge window.
        assertEquals(1, windows());
        // The accepted choice lands in history as one entry holding the three paths as strings.
        assertEquals(List.of(new MergeHistory.Entry(left.toString(), right.toString(), base.toString())), app.getPreferences().getMergeHistory().getEntries());
    }

    @Test
    void takeLeftAndRightThenSaveWritesTheMergedFile() throws Exception
    {
        // Left changes b to L and right appends an unterminated R, so there are two changes: the
        // middle line, then the tail.
        Path base = file("b.txt", "a\nb\nc\n");
        AppWindow window = app.openMerge(file("l.txt", "a\nL\nc\n"), enc, file("r.txt", "a\nb\nc\nR"), enc, base, enc);
        ActionEnvironment env = window.getEnvironment();
        env.getAction(DiffActions.TAKE_LEFT).run();
        // Once the left side is taken at this change, taking left there is no longer offered.
        assertFalse(env.getAction(DiffActions.TAKE_LEFT).isEnabled());
        env.getAction(DiffActions.NEXT_CHANGE).run();
        env.getAction(DiffActions.TAKE_RIGHT).run();
        env.getAction(EditorActions.SAVE).run();
        // Saving writes the merged text over the base file, with R kept without a trailing
        // newline.
        assertEquals("a\nL\nc\nR", Files.readString(base));
        env.getAction(EditorActions.CLOSE).run();
        // After closing, the window has no document and its save action is no longer registered.
        assertNull(window.getDocument());
        assertNull(env.getAction(EditorActions.SAVE));
    }

    @Test
    void ignoreWhitespaceTurnsAWhitespaceChangeIntoNone() throws Exception
    {
        // Left differs from base only in spacing, while right drops the second line; two changes
        // exist until whitespace is ignored.
        AppWindow window = app.openMerge(file("l.txt", "a\n  b  c\n"), enc, file("r.txt", "a\n"), enc, file("b.txt", "a\nb c\n"), enc);
        assertEquals(2, window.getDocument().getChanges().size());
        ViewOptions.IGNORE_WHITESPACE.run();
        assertEquals(1, window.getDocument().getChanges().size());
        // The change that survives is not a left one, so the whitespace-only left edit is the one
        // that vanished.
        assertFalse(window.getDocument().getChanges().getFirst().left());
    }

    @Test
    void changedWordsMarkedAndSyntaxColouredWhileTheOptionIsOn() throws Exception
    {
        // The .sh suffix makes the colouring apply, and the three $-words differ.
        AppWindow window = app.openMerge(file("l.sh", "echo $a\n"), enc, file("r.sh", "echo $c\n"), enc, file("b.sh", "echo $b\n"), enc);
        StyledText left = find(window.getShell(), StyledText.class, new ArrayList<>()).getFirst();
        List<String> seen = new ArrayList<>();
        for (int round = 0; round < 2; round++)
        {
            for (StyleRange range : left.getStyleRanges())
            {
                // Each range is noted by its text, with "*" when it has a background (the change
                // mark) and "c" when it has a foreground colour.
                seen.add(left.getTextRange(range.start, range.length) + (range.background != null ? "*" : "") + (range.foreground != null ? "c" : ""));
            }
            ViewOptions.SYNTAX_HIGHLIGHTING.run();
        }
        // Round one reads "$c" coloured only and "a" marked and coloured; after the toggle only
        // the "a" mark remains, so turning the option off drops colour but keeps the changed-word
        // mark.
        assertEquals(List.of("$c", "a*c", "a*"), seen);
    }

    @Test
    void historyNewestFirstWithoutRepeatsAndRecentPrefill() throws Exception
    {
        MergeHistory history = app.getPreferences().getMergeHistory();
        for (int i = 0; i < 12; i++) history.add(Path.of("l" + i), Path.of("r" + i), Path.of("b" + i));
        // Re-adding l5 moves it to the front instead of adding a second copy.
        history.add(Path.of("l5"), Path.of("r5"), Path.of("b5"));
        // The expected list must still hold after settings are loaded again.
        Settings.load();
        List<String> lefts = history.getEntries().stream().map(MergeHistory.Entry::left).toList();
        // Twelve distinct entries are cut to ten: l5 first, then l11 down to l6, then l4 to l2,
        // with l0 and l1 gone as oldest.
        assertEquals(List.of("l5", "l11", "l10", "l9", "l8", "l7", "l6", "l4", "l3", "l2"), lefts);

        List<String> prefilled = new ArrayList<>();
        // The first dialog prefills from the newest entry (l5, b5); the second is given left x
        // with nulls for the rest, so its base field stays empty.
        for (ThreeWayMergeDialog dialog : List.of(new ThreeWayMergeDialog(history, new CancellationToken(null)),
            new ThreeWayMergeDialog(true, Path.of("x"), null, null, history, new CancellationToken(null))))
        {
            Display.getDefault().asyncExec(() -> {
                prefilled.add(dialog.leftFileChooser.getEditor().getText() + " " + dialog.baseFileChooser.getEditor().getText());
                // Closing the shell ends open without merging.
                dialog.messageLabel.getShell().close();
            });
            dialog.open(new MergeTask(dialog, null, app));
        }
        assertEquals(List.of("l5 b5", "x "), prefilled);
    }

    @Test
    void mergeIntoTheSessionOnlyWhenTicked() throws Exception
    {
        AppWindow window = app.openMerge(file("l.txt", "1\n"), enc, file("r.txt", "2\n"), enc, file("b.txt", "3\n"), enc);
        MergeSession session = window.getDocument().getMergeSession();
        Path[] other = {file("l2.txt", "4\n"), file("r2.txt", "5\n"), file("b2.txt", "6\n")};
        // Ticked first, so the second, unticked run leaves this window's session as the first run
        // set it.
        for (boolean tick : new boolean[] {true, false})
        {
            inDialog(shell -> {
                List<Text> texts = find(shell, Text.class, new ArrayList<>());
                // The first three Text fields in tree order receive the left, right and base
                // paths.
                for (int i = 0; i < 3; i++) texts.get(i).setText(other[i].toString());
                for (Button button : find(shell, Button.class, new ArrayList<>()))
                {
                    // Every check box gets the tick value, whatever its label.
                    if ((button.getStyle() & SWT.CHECK) != 0) button.setSelection(tick);
                }
                press(find(shell, Button.class, new ArrayList<>()).stream().filter(b -> b.getText().equals("Merge")).findFirst().get());
            });
            window.getEnvironment().getAction(DiffActions.NEW_THREE_WAY_MERGE).run();
            // A ticked merge reuses this window, so the count stays 1; an unticked one opens a
            // second window.
            assertEquals(tick ? 1 : 2, windows());
        }
        // Base b2 and merged "6\n" come from the ticked run, showing the unticked run left this
        // window's session alone.
        assertEquals(other[2], session.getBasePath());
        assertEquals("6\n", window.getDocument().getMerged());
    }
}
