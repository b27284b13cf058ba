package nortania;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;

/**
 * The main window, titled with the program's name, with the menus of MainMenu.
 */
public class AppWindow
{
    /**
     * The window whose menus are being built.
     */
    static AppWindow opening;

    private final Application application;
    private final Shell shell;
    private final ActionEnvironment environment = new ActionEnvironment();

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
        this.environment.register(EditorActions.CHECK_FOR_UPDATES, new CheckForUpdatesAction(application, getUiContext()));
        opening = this;
        final MainMenu menu = new MainMenu(this.environment);
        opening = null;
        menu.getMenuBar().realize(this.shell, this.environment, ActionKey::getLabel);
    }

    public Application getApplication()
    {
        return this.application;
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
        return new CancellationToken(this.shell);
    }

    public void open()
    {
        this.shell.open();
    }
}
