/*
 * Shows a notice either as a bordered bar inside a host's notice area or as a dialog shell of its
 * own, and stores its dismissal in the settings. show() first checks the stored closed flag and
 * reminder date. It then lays out an icon, a column with the text and buttons, and, for a bar
 * only, a close button. Subclasses supply the text and buttons through buildContent. Presses come
 * back through onAction, and both built-in paths end in close(), which disposes the control that
 * show() kept.
 */
package nortania;

import java.time.LocalDate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import org.jetbrains.annotations.NotNull;

/**
 * A titled message with rich text and buttons. A non-modal notice shows as a bar in its host
 * window; a modal one, or one whose location is no host, as a window over the location's shell.
 * Closing it for good and reminding later are kept in the settings under notice.id.
 */
public abstract class Notice
{
    private final String id;
    private final String title;
    private final String contentIntro;
    private final String placeholder;
    private final NoticePriority priority;
    private final NoticeIcon icon;
    private final boolean modal;
    private final NoticeLocation location;
    /**
     * The bar or shell made by the latest show(); it is null before show(), and it is what close()
     * disposes.
     */
    private Composite control;

    protected Notice(String id, String title, String contentIntro, NoticePriority priority, NoticeIcon icon, boolean modal, NoticeLocation location)
    {
        this(id, title, contentIntro, null, priority, icon, modal, location);
    }

    /**
     * The placeholder is shown when the content has no text.
     */
    protected Notice(String id, String title, String contentIntro, String placeholder, NoticePriority priority, NoticeIcon icon, boolean modal,
        NoticeLocation location)
    {
        this.id = id;
        this.title = title;
        this.contentIntro = contentIntro;
        this.placeholder = placeholder;
        this.priority = priority;
        this.icon = icon;
        this.modal = modal;
        this.location = location;
    }

    /**
     * Called once per show(), after the title and intro are appended; only what it appends beyond
     * them counts when deciding whether to show the placeholder.
     */
    public abstract void buildContent(@NotNull NoticeTextBuilder content, @NotNull NoticeButtons buttons);

    /**
     * Keys other than close and remind-later do nothing here unless an override handles them.
     */
    public void onAction(@NotNull String key)
    {
        if (NoticeButtons.CLOSE.equals(key))
        {
            onClose();
        }
        else if (NoticeButtons.REMIND_LATER.equals(key))
        {
            onRemindLater();
        }
    }

    protected void onRemindLater()
    {
        // Tomorrow's date: today's text sorts before it, so show() returns early for the rest of
        // today; from tomorrow the texts are equal, compareTo gives 0, and the notice shows again.
        remindAfterDays(1);
    }

    public void onClose()
    {
        close(false);
    }

    /**
     * Removes the notice; closed for good, it is not shown again.
     */
    public void close(boolean forGood)
    {
        if (forGood)
        {
            Settings.setString(setting("closed"), "true");
        }
        // A second call, or one before show(), finds the control null or disposed and does nothing
        // more.
        if (this.control != null && !this.control.isDisposed())
        {
            // The parent is taken before disposing, so the notice area can be laid out again to
            // close the gap the bar leaves.
            final Composite parent = this.control.getParent();
            this.control.dispose();
            if (parent != null && !parent.isDisposed())
            {
                parent.requestLayout();
            }
        }
    }

    /**
     * Removes the notice and does not show it again before the given number of days has passed.
     */
    public void remindAfterDays(int days)
    {
        // LocalDate's ISO text has a fixed width, so show() can compare these dates as strings.
        Settings.setString(setting("remindAfter"), LocalDate.now().plusDays(days).toString());
        close(false);
    }

    protected String createActionKey(String name)
    {
        // The result always contains a dot, so it never equals the built-in close or remind-later
        // keys.
        return this.id + "." + name;
    }

    private String setting(String name)
    {
        // For example, the id trial and the name closed give notice.trial.closed.
        return "notice." + this.id + "." + name;
    }

    /**
     * Shows the notice unless it was closed for good or its reminder date lies ahead.
     */
    public void show()
    {
        // A stored reminder date later than today sorts after today's text, so compareTo is
        // negative and nothing is shown.
        if (Settings.getBoolean(setting("closed"), false)
            || LocalDate.now().toString().compareTo(Settings.getString(setting("remindAfter"), "")) < 0)
        {
            return;
        }
        final Shell shell;
        // The pattern binding makes host usable only in the else branch, where the location is a
        // NoticeHost and the notice is not modal.
        if (this.modal || !(this.location instanceof NoticeHost host))
        {
            shell = new Shell(this.location.getShell(), SWT.DIALOG_TRIM | SWT.RESIZE | (this.modal ? SWT.APPLICATION_MODAL : SWT.MODELESS));
            shell.setText(this.title != null ? this.title : AppInfo.getName());
            // A close through the window frame is cancelled and sent to onClose, so an override of
            // onClose decides what closing means.
            shell.addListener(SWT.Close, e ->
            {
                e.doit = false;
                onClose();
            });
            this.control = shell;
        }
        else
        {
            shell = null;
            // Each bar is a new child of the notice area, so several notices stack there.
            this.control = new Composite(host.getNoticeArea(), SWT.BORDER);
            this.control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        }
        // Three columns: the icon, the text column and, for bars only, the close button.
        this.control.setLayout(new GridLayout(3, false));
        final Label image = new Label(this.control, SWT.NONE);
        // An explicit icon takes precedence over the priority's icon.
        image.setImage(this.control.getDisplay().getSystemImage((this.icon != null ? this.icon : this.priority.icon).systemImage));
        image.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));

        final Composite column = new Composite(this.control, SWT.NONE);
        final GridLayout columnLayout = new GridLayout();
        columnLayout.marginWidth = 0;
        columnLayout.marginHeight = 0;
        column.setLayout(columnLayout);
        column.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final NoticeTextBuilder content = new NoticeTextBuilder();
        // A shell already shows the title in its frame, so only a bar repeats it in bold.
        if (this.title != null && shell == null)
        {
            content.appendBold(this.title);
            content.newLines(1);
        }
        if (this.contentIntro != null)
        {
            content.append(this.contentIntro);
            content.newLines(2);
        }
        // For example, an intro of "Hi" followed by two newlines gives 4; if the length is still 4
        // after buildContent, the placeholder is appended.
        final int introLength = content.toString().length();
        final NoticeButtons buttons = new NoticeButtons();
        buildContent(content, buttons);
        if (this.placeholder != null && content.toString().length() == introLength)
        {
            content.append(this.placeholder);
        }
        final StyledText text = new StyledText(column, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY);
        text.setBackground(this.control.getBackground());
        text.setCaret(null);
        content.render(text);
        final GridData textData = new GridData(SWT.FILL, SWT.TOP, true, false);
        // With SWT.WRAP the preferred height depends on the width; this hint lets the text wrap
        // instead of asking for one long line.
        textData.widthHint = 200;
        text.setLayoutData(textData);
        buttons.render(column, this);

        if (shell == null)
        {
            final Button close = new Button(this.control, SWT.PUSH | SWT.FLAT);
            close.setText("\u00d7");
            close.setToolTipText(NoticeButtonLabels.CLOSE);
            close.setLayoutData(new GridData(SWT.END, SWT.TOP, false, false));
            close.addListener(SWT.Selection, e -> onClose());
            // A bar is laid out within its host and is never opened, so it returns here.
            this.control.requestLayout();
            return;
        }
        final Point size = shell.computeSize(480, SWT.DEFAULT);
        final Rectangle over = shell.getParent() != null ? shell.getParent().getBounds() : shell.getDisplay().getPrimaryMonitor().getBounds();
        // Centred horizontally and placed a third of the way down; for example, a parent at x 100
        // and width 1000 with a notice width of 480 gives x 360.
        shell.setBounds(over.x + (over.width - size.x) / 2, over.y + (over.height - size.y) / 3, size.x, size.y);
        shell.open();
    }
}
