/*
 * Formats each message as one timestamped line with level and logger name, plus the stack trace
 * when a throwable is given. It writes that text to stderr, then appends it to nortania.log in the
 * data directory. debug lines appear only while the nortania.debug system property is true.
 */
package nortania;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes to nortania.log in the data directory and to stderr.
 */
public final class Log
{
    private final String name;

    Log(String name)
    {
        this.name = name;
    }

    public void debug(String message)
    {
        // The property is read on every call, so it can be switched at run time.
        if (Boolean.getBoolean("nortania.debug"))
        {
            write("DEBUG", message, null);
        }
    }

    public void info(String message)
    {
        write("INFO", message, null);
    }

    public void warn(String message)
    {
        write("WARN", message, null);
    }

    public void warn(String message, Throwable t)
    {
        write("WARN", message, t);
    }

    public void error(String message)
    {
        write("ERROR", message, null);
    }

    public void error(String message, Throwable t)
    {
        write("ERROR", message, t);
    }

    public void error(Throwable t)
    {
        // A null message becomes the text "null" rather than failing.
        write("ERROR", String.valueOf(t.getMessage()), t);
    }

    private void write(String level, String message, Throwable t)
    {
        final StringWriter text = new StringWriter();
        // A new formatter on each call, so no SimpleDateFormat is shared between threads; times
        // are local.
        text.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append(' ').append(level)
            .append(" [").append(this.name).append("] ").append(message).append('\n');
        if (t != null)
        {
            t.printStackTrace(new PrintWriter(text));
        }
        // stderr gets the text first and outside the lock, so it still appears when the file write
        // fails.
        System.err.print(text);
        // One lock across all Log instances keeps appends from different loggers from interleaving
        // in the file.
        synchronized (Log.class)
        {
            try
            {
                final Path file = AppInfo.getDataDirectory().resolve("nortania.log");
                // Creates the data directory on first use.
                Files.createDirectories(file.getParent());
                Files.writeString(file, text.toString(), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            catch (IOException ignored)
            {
                // stderr has it
            }
        }
    }
}
