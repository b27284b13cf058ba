/*
 * Runs a manual update check: it reads the update URL setting and reports an empty or malformed
 * value in a dialog. Otherwise it schedules that URL from the current time and starts a fetch
 * whose results go to an UpdateNotifier. createSession builds a Session from the same setting
 * without any check.
 */
package nortania;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/**
 * Help > Check for Updates: schedules the URL of the setting updateCheck.url and fetches its
 * control file now.
 */
public class CheckForUpdatesAction extends UiAction
{
    private final Application application;
    private final CancellationToken uiContext;

    public CheckForUpdatesAction(Application application, CancellationToken uiContext)
    {
        this.application = application;
        this.uiContext = uiContext;
    }

    @Override
    protected void perform()
    {
        // strip drops surrounding whitespace, so a value made only of blanks counts as unset.
        final String value = Settings.getString("updateCheck.url", "").strip();
        final URL url = toUrl(value);
        if (url == null)
        {
            // The message tells an empty value apart from one that failed to parse, and names the
            // settings file to edit.
            MessageDialog.create("update-no-url", "Check for Updates", value.isEmpty() ? "No update URL is set." : "The update URL '" + value + "' is invalid.",
                "Set updateCheck.url in " + Settings.getFile() + ".", false, this.uiContext).open(DialogButtons.OK);
            return;
        }
        final UpdateManager manager = this.application.getUpdateManager();
        manager.schedule(new UpdateSchedule(url, System.currentTimeMillis(), 0));
        manager.fetch(true, false, new Session(url), new UpdateNotifier(this.uiContext, this.application.getLicense()), this.uiContext);
    }

    /**
     * The session of the update URL set, for fetches resumed without a check.
     */
    public static Session createSession()
    {
        // When the setting is empty or invalid, toUrl returns null and the Session is built with a
        // null URL.
        return new Session(toUrl(Settings.getString("updateCheck.url", "").strip()));
    }

    private static URL toUrl(String value)
    {
        try
        {
            // URI.create throws IllegalArgumentException on bad syntax, toURL throws it for a
            // relative URI and throws MalformedURLException for an unknown scheme; each case
            // yields null.
            return value.isEmpty() ? null : URI.create(value).toURL();
        }
        catch (IllegalArgumentException | MalformedURLException e)
        {
            return null;
        }
    }
}
