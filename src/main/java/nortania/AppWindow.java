/*
 * Builds and owns one main window: its shell, its action handlers, the panes for the current merge
 * document and a notice strip. The constructor registers the fixed actions, hooks the view options
 * and installs an empty document. It then publishes itself in opening while MainMenu is built and
 * realizes that menu against the environment. setDocument swaps panes and document actions;
 * getNoticeArea switches the shell to NoticeLayout on first use.
 */
package nortania;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;

/**
 * The main window, titled with the program's name, with the menus of MainMenu.
 */
public class AppWindow implements NoticeHost
{
    /**
     * The window whose menus are being built.
     */
    static AppWindow opening;

    private final Application application;
    private final Shell shell;
    private final ActionEnvironment environment = new ActionEnvironment();
    private MergeDocument document;
    private MergePanes panes;
    private Composite noticeArea;

    public AppWindow(Application application)
    {
        this.application = application;
        this.shell = new Shell(Checks.getDisplay());
        this.shell.setText(AppInfo.getName());
        this.shell.setLayout(new FillLayout());
        this.shell.setSize(1000, 700);
        this.environment.register(EditorActions.EXIT, new UiAction()
        {
            @Override
            protected void perform()
            {
                Checks.shutdown();
            }
        });
        this.environment.register(EditorActions.ABOUT, new UiAction()
        {
            @Override
            protected void perform()
            {
                final ReleaseInfo info = ReleaseInfo.getInstance();
                MessageDialog.create("about", "About " + AppInfo.getName(), AppInfo.getName() + " " + info.getDisplayedVersion(),
                    "Build " + info.getBuildNumber() + " of " + new SimpleDateFormat("MMMM d yyyy", Locale.US).format(info.getBuildDate()),
                    false, getUiContext()).open(DialogButtons.OK);
            }
        });
        this.environment.register(EditorActions.FILE_MANAGER, new ShowFileManagerTask(application));
        // Lets code that holds only the shell find this window.
        this.shell.setData(this);
        watchViewOptions();
        // setDocument(null) runs before the menu is built, so New Three-Way Merge is already
        // registered when the menu reads the environment.
        setDocument(null);
        this.environment.register(EditorActions.CHECK_FOR_UPDATES, new CheckForUpdatesAction(application, getUiContext()));
        // A static hand-off read by AbstractMainMenu's field initializer; it is cleared right
        // after, so it points at this window only while MainMenu is being built.
        opening = this;
        final MainMenu menu = new MainMenu(this.environment);
        opening = null;
        // Menu items take their text from each key's own label here.
        menu.getMenuBar().realize(this.shell, this.environment, ActionKey::getLabel);
    }

    public Shell getShell()
    {
        return this.shell;
    }

    public ActionEnvironment getEnvironment()
    {
        return this.environment;
    }

    public CancellationToken getUiContext()
    {
        // A new token on each call, tied to this shell.
        return new CancellationToken(this.shell);
    }

    public void open()
    {
        this.shell.open();
    }

    public MergeDocument getDocument()
    {
        return this.document;
    }

    /**
     * Shows the document with its actions, or, for null, leaves the window empty.
     */
    public void setDocument(MergeDocument document)
    {
        if (this.panes != null)
        {
            // The old panes go before new ones are made, so the shell never holds two sets.
            this.panes.dispose();
            this.panes = null;
        }
        this.document = document;
        if (document != null)
        {
            this.panes = new MergePanes(this.shell, document);
            new ChangeModelActions(this, document, this.panes);
        }
        else
        {
            // Without a document the change actions are taken out of the environment.
            ChangeModelActions.unregister(this.environment);
        }
        // Registered for null too, replacing the earlier handler, so it always refers to the
        // current document; the cast requires the application to be the com.miratra subclass.
        this.environment.register(DiffActions.NEW_THREE_WAY_MERGE,
            new ThreeWayMergeAction(document, (com.miratra.nortania.Application)this.application, getUiContext()));
        // Lays out the whole tree again so new panes get their sizes.
        this.shell.layout(true, true);
    }

    /**
     * Ignore Whitespace compares the document again; the other options show it again.
     */
    private void watchViewOptions()
    {
        final Runnable recompute = () ->
        {
            // Both runnables do nothing while no document is shown.
            if (this.document != null)
            {
                this.document.recompute();
            }
        };
        final Runnable redisplay = () ->
        {
            if (this.panes != null)
            {
                this.panes.displayChanged();
            }
        };
        final ViewOptions.Toggle[] shown = {ViewOptions.SHOW_WHITESPACE, ViewOptions.WORD_WRAP, ViewOptions.SYNTAX_HIGHLIGHTING};
        ViewOptions.IGNORE_WHITESPACE.addListener(recompute);
        for (final ViewOptions.Toggle toggle : shown)
        {
            toggle.addListener(redisplay);
        }
        // The toggles are static and outlive this window, so its listeners are removed when the
        // shell is disposed.
        this.shell.addDisposeListener(e ->
        {
            ViewOptions.IGNORE_WHITESPACE.removeListener(recompute);
            for (final ViewOptions.Toggle toggle : shown)
            {
                toggle.removeListener(redisplay);
            }
        });
    }

    /**
     * The strip above the window's content where non-modal notices stack; made with the first
     * notice.
     */
    @Override
    public Composite getNoticeArea()
    {
        // Made once; the shell keeps its FillLayout until the first notice asks for this area.
        if (this.noticeArea == null)
        {
            this.noticeArea = new Composite(this.shell, SWT.NONE);
            // moveAbove(null) puts the area first among the shell's children.
            this.noticeArea.moveAbove(null);
            final GridLayout layout = new GridLayout();
            layout.marginWidth = 0;
            layout.marginHeight = 0;
            layout.verticalSpacing = 1;
            this.noticeArea.setLayout(layout);
            this.shell.setLayout(new NoticeLayout());
        }
        return this.noticeArea;
    }

    /**
     * The notice area on top as high as its notices need, the other children side by side below
     * it.
     */
    private final class NoticeLayout extends Layout
    {
        @Override
        protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
        {
            int width = 0;
            int top = 0;
            int height = 0;
            for (final Control child : composite.getChildren())
            {
                final Point size = child.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
                // Two panes of 300 by 400 and 200 by 500 with a 40-high notice strip give 500 by
                // 540; an empty strip adds no height.
                if (child != noticeArea)
                {
                    width += size.x;
                    height = Math.max(height, size.y);
                }
                else if (noticeArea.getChildren().length > 0)
                {
                    top = size.y;
                }
            }
            return new Point(wHint != SWT.DEFAULT ? wHint : width, hHint != SWT.DEFAULT ? hHint : top + height);
        }

        @Override
        protected void layout(Composite composite, boolean flushCache)
        {
            final Rectangle area = composite.getClientArea();
            // An empty notice area gets height zero; otherwise it gets its height at the full
            // width, so wrapped notices make it taller.
            final int top = noticeArea.getChildren().length == 0 ? 0 : noticeArea.computeSize(area.width, SWT.DEFAULT, flushCache).y;
            noticeArea.setBounds(area.x, area.y, area.width, top);
            final Control[] children = composite.getChildren();
            // Split evenly among the children other than the notice area: 1000 wide with two panes
            // gives 500 each; the max keeps the divisor at least 1.
            final int width = area.width / Math.max(1, children.length - 1);
            int x = area.x;
            for (final Control child : children)
            {
                if (child != noticeArea)
                {
                    child.setBounds(x, area.y + top, width, area.height - top);
                    x += width;
                }
            }
        }
    }
}
