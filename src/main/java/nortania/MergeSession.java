/*
 * Holds the paths and texts of a three-way merge: a left file, a right file and a base file, each
 * read in its own encoding. Every successful load records the three paths in MergeHistory. merge
 * loads other files into the same session and then runs the listeners; a MergeDocument uses this
 * to reset its merged text to the new base. save writes the merged text to the base path in the
 * base file's encoding.
 */
package nortania;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The files of a 3-way merge and their texts; the merged text is written to the base file.
 */
public final class MergeSession
{
    private final MergeHistory history;
    private final List<Runnable> listeners = new ArrayList<>();
    private Path leftPath;
    private Path rightPath;
    private Path basePath;
    private FileEncoding baseEncoding;
    private String leftText;
    private String rightText;
    private String baseText;

    /**
     * Throws if any of the three files cannot be read, in which case no session is created.
     */
    MergeSession(Path left, FileEncoding leftEnc, Path right, FileEncoding rightEnc, Path base, FileEncoding baseEnc, MergeHistory history) throws IOException
    {
        this.history = history;
        load(left, leftEnc, right, rightEnc, base, baseEnc);
    }

    public MergeMode getMode()
    {
        return MergeMode.THREE_WAY;
    }

    public Path getLeftPath()
    {
        return this.leftPath;
    }

    public Path getRightPath()
    {
        return this.rightPath;
    }

    public Path getBasePath()
    {
        return this.basePath;
    }

    String getLeftText()
    {
        return this.leftText;
    }

    String getRightText()
    {
        return this.rightText;
    }

    String getBaseText()
    {
        return this.baseText;
    }

    void addListener(Runnable listener)
    {
        this.listeners.add(listener);
    }

    /**
     * Loads other files into this session; its window shows them from the start.
     */
    public void merge(Path left, FileEncoding leftEnc, Path right, FileEncoding rightEnc, Path base, FileEncoding baseEnc)
    {
        try
        {
            load(left, leftEnc, right, rightEnc, base, baseEnc);
            // Listeners run only after a successful load; on failure the previous files stay
            // loaded and an error dialog is shown instead.
            this.listeners.forEach(Runnable::run);
        }
        catch (IOException e)
        {
            showError(e);
        }
    }

    void save(String merged) throws IOException
    {
        // Encodes with the base file's charset, so the merged text keeps the encoding the base was
        // read with.
        Files.write(this.basePath, merged.getBytes(this.baseEncoding.getCharset()));
    }

    static void showError(IOException e)
    {
        // Creates the dialog over a CancellationToken built with no shell and opens it at once
        // with DialogButtons.OK, blocking until it is closed.
        MessageDialog.create("mergeError", "3-Way Merge", "The files could not be read or written.", String.valueOf(e),
            false, new CancellationToken(null)).open(DialogButtons.OK);
    }

    private void load(Path left, FileEncoding leftEnc, Path right, FileEncoding rightEnc, Path base, FileEncoding baseEnc) throws IOException
    {
        // All three files are read before any field changes, so a failed read leaves the session
        // as it was. The history is updated only after every read succeeded.
        final String leftText = read(left, leftEnc);
        final String rightText = read(right, rightEnc);
        this.baseText = read(base, baseEnc);
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftPath = left;
        this.rightPath = right;
        this.basePath = base;
        this.baseEncoding = baseEnc;
        this.history.add(left, right, base);
    }

    private static String read(Path file, FileEncoding encoding) throws IOException
    {
        return new String(Files.readAllBytes(file), encoding.getCharset());
    }
}
