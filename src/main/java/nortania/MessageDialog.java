/*
 * Builds and runs a modal SWT dialog with a wrapped message, an optional read-only details box and
 * a row of buttons, and returns the button pressed. The shell-based create passes an automatic
 * open to Checks.runLater; the opened flag stops that open if the caller opened the dialog first.
 * The context-based create only builds the dialog. open moves to the display thread with syncExec
 * when needed, then runs its own event loop until the shell is disposed. The first button shown is
 * the default button and the only one that runs the action.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A modal message with details and buttons. Created over a shell, it opens by itself on the UI
 * thread unless opened before; created over a UI context, it opens when asked.
 */
public class MessageDialog
{
    private final String id;
    private final String title;
    private final String message;
    private final String details;
    private final boolean resizable;
    private final CancellationToken context;
    /**
     * Replaced by the buttons passed to open(DialogButton...) when any are given.
     */
    private DialogButton[] buttons;
    private String buttonLabel;
    private DialogAction action;
    private Image image;
    /**
     * Set at the start of open, before the thread check, so the deferred open skips a dialog
     * already opened from any thread.
     */
    private boolean opened;

    protected MessageDialog(String id, String title, String message, String details, boolean resizable, CancellationToken context, DialogButton[] buttons)
    {
        this.id = id;
        this.title = title;
        this.message = message;
        this.details = details;
        this.resizable = resizable;
        this.context = context;
        this.buttons = buttons;
    }

    public static MessageDialog create(String id, String title, String message, String details, boolean resizable, Shell shell, DialogButton... buttons)
    {
        final MessageDialog dialog = new MessageDialog(id, title, message, details, resizable, new CancellationToken(shell), buttons);
        // The deferred open checks opened only when it runs, so a caller that opens the dialog
        // first suppresses it.
        Checks.runLater(() ->
        {
            // Once the program is ending, a dialog would hold it open.
            if (!dialog.opened && Checks.getDisplay().getData("closing") == null)
            {
                dialog.open();
            }
        });
        return dialog;
    }

    public static MessageDialog create(String id, String title, String message, String details, boolean resizable, CancellationToken context)
    {
        // Starts with no buttons; open then shows a single button labelled by setButtonLabel, or
        // OK.
        return new MessageDialog(id, title, message, details, resizable, context, new DialogButton[0]);
    }

    /**
     * The label of the one button of a dialog created without buttons.
     */
    public void setButtonLabel(String label)
    {
        this.buttonLabel = label;
    }

    /**
     * Run when the first button is pressed.
     */
    public void setAction(DialogAction action)
    {
        this.action = action;
    }

    /**
     * The image of the dialog's window.
     */
    public void setImage(Image image)
    {
        this.image = image;
    }

    public DialogButton open(DialogButton... buttons)
    {
        // A call with no buttons keeps the ones given at creation.
        if (buttons.length > 0)
        {
            this.buttons = buttons;
        }
        return open();
    }

    /**
     * Blocks until the dialog is closed; returns the pressed button, or null. Callable from any
     * thread.
     */
    public DialogButton open()
    {
        this.opened = true;
        final Display display = Checks.getDisplay();
        // Off the UI thread, the call runs itself again on the display thread and waits; the
        // one-element array carries the result out of the lambda.
        if (display.getThread() != Thread.currentThread())
        {
            final DialogButton[] result = new DialogButton[1];
            display.syncExec(() -> result[0] = open());
            return result[0];
        }
        // A dialog without buttons still gets one, so it can be closed with a button.
        final DialogButton[] shown = this.buttons.length > 0 ? this.buttons
            : new DialogButton[] {new DialogButton(this.buttonLabel != null ? this.buttonLabel : "OK")};
        final DialogButton[] pressed = new DialogButton[1];
        // With no context, or a context without a shell, the dialog becomes a top-level shell of
        // the display.
        final Shell parent = this.context != null ? this.context.getShell() : null;
        final int style = SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | (this.resizable ? SWT.RESIZE : 0);
        final Shell shell = parent != null ? new Shell(parent, style) : new Shell(display, style);
        shell.setText(this.title != null ? this.title : AppInfo.getName());
        // The id is stored on the shell as data under dialogId.
        shell.setData("dialogId", this.id);
        shell.setImage(this.image);
        shell.setLayout(new GridLayout(1, false));
        final Label messageLabel = new Label(shell, SWT.WRAP);
        messageLabel.setText(this.message != null ? this.message : "");
        final GridData messageData = new GridData(SWT.FILL, SWT.TOP, true, false);
        // The 420 pixel width hint makes the label wrap instead of stretching the dialog to the
        // full message length.
        messageData.widthHint = 420;
        messageLabel.setLayoutData(messageData);
        if (this.details != null && !this.details.isEmpty())
        {
            final Text detailsText = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
            detailsText.setText(this.details);
            final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
            data.widthHint = 420;
            detailsText.setLayoutData(data);
        }
        final Composite buttonBar = new Composite(shell, SWT.NONE);
        // One equal-width column per button puts all buttons in a single row, aligned to the
        // dialog's right edge.
        buttonBar.setLayout(new GridLayout(shown.length, true));
        buttonBar.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        for (final DialogButton button : shown)
        {
            final Button control = new Button(buttonBar, SWT.PUSH);
            control.setText(button.getLabel());
            control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            control.addListener(SWT.Selection, e ->
            {
                // The pressed button is recorded and the shell disposed before the action runs, so
                // the action runs with the dialog already gone and the loop below then ends.
                pressed[0] = button;
                shell.dispose();
                if (button == shown[0] && this.action != null)
                {
                    this.action.run();
                }
            });
            // The first button becomes the default, which Enter presses.
            if (button == shown[0])
            {
                shell.setDefaultButton(control);
            }
        }
        shell.pack();
        // A dialog packed wider than 520 pixels is narrowed to 520 and given the height its
        // wrapped content needs at that width.
        if (shell.getSize().x > 520)
        {
            shell.setSize(520, shell.computeSize(520, SWT.DEFAULT).y);
        }
        shell.open();
        // Dispatches events until a button disposes the shell or the window is closed; closing the
        // window leaves pressed null.
        while (!shell.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }
        return pressed[0];
    }
}
