package nortania;

import java.nio.file.Path;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * A message about an error with the log file it was written to.
 */
public class ErrorDialog
{
    private final String id;
    private final String title;
    private final String message;
    private final String details;
    private final boolean resizable;
    private final Image icon;
    DialogButton[] buttons = new DialogButton[0];
    DialogAction action;

    public ErrorDialog(String id, String title, String message, Path logFile, boolean resizable, Image icon)
    {
        this(id, title, message, "Log file: " + logFile, resizable, icon);
    }

    ErrorDialog(String id, String title, String message, String details, boolean resizable, Image icon)
    {
        this.id = id;
        this.title = title;
        this.message = message;
        this.details = details;
        this.resizable = resizable;
        this.icon = icon;
    }

    /**
     * Opens the dialog over the shell once the UI thread is free.
     */
    public MessageDialog open(Shell parent)
    {
        final MessageDialog dialog = MessageDialog.create(this.id, this.title, this.message, this.details, this.resizable, parent, this.buttons);
        dialog.setImage(this.icon);
        dialog.setAction(this.action);
        return dialog;
    }
}
