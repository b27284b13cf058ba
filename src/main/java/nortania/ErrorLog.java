package nortania;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Writes throwables to a log file per day in the logs folder of the data directory and reports
 * them in a dialog.
 */
public final class ErrorLog
{
    private static final ErrorLog instance = new ErrorLog();
    private static final DateFormat day = DateFormats.threadSafe(new SimpleDateFormat("yyyy-MM-dd"));
    private static final DateFormat time = DateFormats.threadSafe(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    public static ErrorLog getInstance()
    {
        return instance;
    }

    public Path getLogDirectory()
    {
        return AppInfo.getDataDirectory().resolve("logs");
    }

    /**
     * Appends the throwable, after the prefix when there is one, to today's log file and returns
     * that file.
     */
    public synchronized Path log(String prefix, Throwable throwable)
    {
        final Date now = new Date();
        final Path file = getLogDirectory().resolve("error-" + day.format(now) + ".log");
        final StringWriter text = new StringWriter();
        text.append("=== ").append(time.format(now)).append('\n');
        if (prefix != null)
        {
            text.append(prefix.strip()).append('\n');
        }
        text.append(BuildInfo.getDescription()).append('\n');
        if (throwable != null)
        {
            throwable.printStackTrace(new PrintWriter(text));
        }
        try
        {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text.append('\n').toString(), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        catch (IOException e)
        {
            LogFactory.getLog("errors").error("Failed to write " + file + ":\n" + text, e);
        }
        return file;
    }

    /**
     * Logs the throwable, then opens on the UI thread the dialog the factory builds for the log
     * file.
     */
    public void report(Throwable throwable, String email, ErrorDialogFactory dialogFactory, Shell parentShell)
    {
        final Path file = log(null, throwable);
        final String instructions = AppInfo.getName() + " has detected an internal error and written it to its log file."
            + (email != null ? " Please send the log file to " + email + " with a short description of what you were doing." : "");
        Checks.runLater(() -> dialogFactory.create(file, instructions, Checks.getDisplay().getSystemImage(SWT.ICON_ERROR)).open(parentShell));
    }
}
