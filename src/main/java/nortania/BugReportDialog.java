/*
 * Builds an error dialog over a log file whose Send button opens a prefilled mail in the program
 * the system links to mailto. The link is assembled once in the constructor, and pressing Send
 * only hands Browser.open to the given executor.
 */
package nortania;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.Executor;

import org.eclipse.swt.graphics.Image;

/**
 * Shows the log file of an internal error; Send writes a mail to the recipient naming the version
 * and the log file to attach.
 */
public class BugReportDialog extends ErrorDialog
{
    public BugReportDialog(Path logFile, Path logDirectory, String supportEmail, String version, String instructions, String recipient,
        ErrorLog log, Executor executor, Image icon)
    {
        super("scDialogBugReport", "Internal Error", instructions, logFile, true, icon);
        // Subject and body are percent-encoded separately, so characters such as &, ? or line
        // breaks inside them cannot break the query of the link.
        final String mailto = "mailto:" + recipient + "?subject=" + encode(AppInfo.getName() + " " + version + " error report")
            + "&body=" + encode("Version: " + version + "\nLog file (please attach): " + logFile + "\n\nWhat I was doing:\n");
        this.buttons = new DialogButton[] {new DialogButton("Send..."), new DialogButton("Close")};
        this.action = new DialogAction()
        {
            @Override
            protected void perform()
            {
                executor.execute(() -> Browser.open(mailto));
            }
        };
    }

    private static String encode(String text)
    {
        // URLEncoder produces form encoding, where a space becomes "+"; in a mailto URI a space
        // must be %20, so "Log file" ends up as "Log%20file".
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
