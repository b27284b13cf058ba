/*
 * Wraps a label, a single-line text field and a Browse button, added in that order to a parent the
 * caller lays out. The text field holds the path. getPath parses it, setPath and the browse dialog
 * write into it, and the InputEditor exposes its raw text for checks. setUpControls must run
 * before any method that touches label, text or button, since they stay null until then.
 */
package nortania;

import java.nio.file.Path;

import com.miratra.core.io.PathParser;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A label, a path field and a browse button, created in the parent by setUpControls.
 */
public final class FileChooser
{
    private final String labelText;
    private final FileChooserOptions options;
    private final CancellationToken context;
    private final Composite parent;
    /**
     * Reads the field only when called, so it can exist before setUpControls creates the field.
     */
    private final InputEditor editor = () -> this.text.getText();
    Label label;
    Text text;
    Button button;

    private FileChooser(String labelText, FileChooserOptions options, CancellationToken context, Composite parent)
    {
        this.labelText = labelText;
        this.options = options;
        this.context = context;
        this.parent = parent;
    }

    public static FileChooser create(String label, FileChooserOptions options, CancellationToken context, Composite parent)
    {
        return new FileChooser(label, options, context, parent);
    }

    public void setUpControls()
    {
        this.label = new Label(this.parent, SWT.NONE);
        this.label.setText(this.labelText + ":");
        this.text = new Text(this.parent, SWT.BORDER | SWT.SINGLE);
        this.button = new Button(this.parent, SWT.PUSH);
        this.button.setText("Browse...");
        this.button.addListener(SWT.Selection, e -> browse());
    }

    /**
     * Null for an empty field or text that is no path.
     */
    public Path getPath()
    {
        // Surrounding spaces are trimmed first, so " /tmp/x " parses as /tmp/x.
        return PathParser.parse(this.text.getText().trim());
    }

    public void setPath(Path path)
    {
        // A null path clears the field, because setPathText maps null to an empty string.
        setPathText(path != null ? path.toString() : null);
    }

    public void setPathText(String path)
    {
        this.text.setText(path != null ? path : "");
    }

    public InputEditor getEditor()
    {
        return this.editor;
    }

    public void addModifyListener(Runnable listener)
    {
        // Each call adds another listener. SWT fires Modify on every edit, including setText from
        // setPath and browse.
        this.text.addListener(SWT.Modify, e -> listener.run());
    }

    public void focus()
    {
        this.text.setFocus();
    }

    private void browse()
    {
        final FileDialog dialog = new FileDialog(this.context.getShell(), SWT.OPEN);
        dialog.setText(this.options.title() != null ? this.options.title() : this.labelText);
        dialog.setFilterNames(this.options.filters().names());
        dialog.setFilterExtensions(this.options.filters().extensions());
        final Path path = getPath();
        // Starts in the folder of the current path, made absolute so that a bare "a.txt" still has
        // a parent. An empty or unparsable field falls back to the options' directory.
        final Path directory = path != null ? path.toAbsolutePath().getParent() : this.options.directory();
        if (directory != null)
        {
            dialog.setFilterPath(directory.toString());
        }
        final String chosen = dialog.open();
        // Cancelling the dialog returns null and leaves the field unchanged.
        if (chosen != null)
        {
            setPathText(chosen);
        }
    }
}
