/*
 * Drives a modal dialog from construction to close. open creates the shell, and configureShell
 * lays out the header, the subclass content and the buttons. A nested event loop then runs until
 * the shell is disposed. Validation runs once after layout and again whenever modifyListener
 * fires, and the message label and OK enablement show the result. The confirmed flag is set only
 * by okPressed and decides whether the callback runs after the loop ends.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A modal dialog with a title, a message line, content and buttons. Its input is validated on
 * every change reported to modifyListener: while validate throws, the message line shows the
 * problem and OK is disabled.
 */
public abstract class ValidatingDialog
{
    private final int style;
    private final String id;
    private final String title;
    private final String message;
    private final CancellationToken context;
    private final CheckingEditorRegistry editorRegistry = new CheckingEditorRegistry();
    /**
     * The method reference dispatches virtually, so the button runs a subclass override of
     * okPressed.
     */
    private final ActionButton okButton = new ActionButton("OK", this::okPressed);
    /**
     * The shell is read when Cancel is clicked, not here, because it exists only once open has
     * created it.
     */
    private final ActionButton cancelButton = new ActionButton("Cancel", () -> this.shell.close());
    protected final Runnable modifyListener = this::validateInput;
    private Image image;
    private Shell shell;
    Label messageLabel;
    private boolean confirmed;

    /**
     * The style is that of the dialog's shell (SWT.DIALOG_TRIM, SWT.RESIZE ...); it is always modal.
     */
    protected ValidatingDialog(int style, String id, String title, String message, CancellationToken context)
    {
        // Adding SWT.APPLICATION_MODAL makes the dialog modal whatever style the caller passes.
        this.style = style | SWT.APPLICATION_MODAL;
        this.id = id;
        this.title = title;
        this.message = message;
        this.context = context;
    }

    @NotNull
    protected abstract Control createContent(@NotNull Composite content);

    protected void configureShell(@NotNull Shell windowShell)
    {
        windowShell.setText(this.title);
        windowShell.setData("dialogId", this.id);
        windowShell.setLayout(new GridLayout(1, false));
        final Composite header = WidgetFactory.createComposite(windowShell);
        header.setLayout(new GridLayout(2, false));
        header.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The image has to be set through setImage before open, since it is read only here.
        if (this.image != null)
        {
            windowShell.setImage(this.image);
            new Label(header, SWT.NONE).setImage(this.image);
        }
        // Created before the content, so validateInput, which returns early while the label is
        // null, can update it from then on.
        this.messageLabel = new Label(header, SWT.WRAP);
        this.messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        new Label(windowShell, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        final Composite content = WidgetFactory.createComposite(windowShell);
        content.setLayout(new GridLayout(1, false));
        content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        createContent(content).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final ButtonBar buttons = new ButtonBar();
        fillButtons(buttons);
        buttons.create(windowShell).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Pressing Enter in the shell triggers OK, which validation may still have disabled.
        windowShell.setDefaultButton(this.okButton.control);
        // Sets the initial message and OK state before the dialog is first shown.
        validateInput();
    }

    protected void fillButtons(@NotNull ButtonBar buttons)
    {
        buttons.add(this.okButton, ButtonPlacement.STANDARD);
        buttons.add(this.cancelButton, ButtonPlacement.STANDARD);
    }

    /**
     * Closes the dialog; open then runs its callback.
     */
    protected void okPressed()
    {
        this.confirmed = true;
        this.shell.close();
    }

    /**
     * Runs the checkers of the registered editors.
     */
    protected void validate() throws ValidationException
    {
        this.editorRegistry.check();
    }

    public CheckingEditorRegistry getEditorRegistry()
    {
        return this.editorRegistry;
    }

    public ActionButton getDefaultButton()
    {
        return this.okButton;
    }

    public CancellationToken getWindowContext()
    {
        // Wraps the current shell in a new token on each call; before open it wraps null.
        return new CancellationToken(this.shell);
    }

    public void setImage(Image image)
    {
        this.image = image;
    }

    /**
     * Blocks until the dialog is closed, then runs the callback if it was closed with OK.
     */
    public void open(DialogCallback callback)
    {
        final Display display = Checks.getDisplay();
        final Shell parent = this.context.getShell();
        this.shell = parent != null ? new Shell(parent, this.style) : new Shell(display, this.style);
        configureShell(this.shell);
        pack();
        this.shell.open();
        // Dispatches events and sleeps when none are queued, returning only after a close has
        // disposed the shell.
        while (!this.shell.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }
        // Cancel or closing the window leaves confirmed false, so the callback is skipped.
        if (this.confirmed)
        {
            callback.run();
        }
    }

    void pack()
    {
        final Point size = this.shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        // Keeps the width at least 560 pixels: a preferred 400 by 300 becomes 560 by 300, while a
        // width of 700 stays 700.
        this.shell.setSize(Math.max(size.x, 560), size.y);
        this.shell.layout(true, true);
    }

    private void validateInput()
    {
        // Ignores calls made before the label exists or after the shell is disposed.
        if (this.messageLabel == null || this.messageLabel.isDisposed())
        {
            return;
        }
        try
        {
            validate();
            this.messageLabel.setText(this.message);
            this.okButton.setEnabled(true);
        }
        catch (ValidationException e)
        {
            // An exception without a message falls back to the default message, yet OK stays
            // disabled.
            this.messageLabel.setText(e.getMessage() != null ? e.getMessage() : this.message);
            this.okButton.setEnabled(false);
        }
    }
}
