package nortania;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * The settings of the program, kept in settings.properties in the data directory. A file that
 * cannot be read is copied to a backup, and the settings start empty.
 */
public final class Settings
{
    public static final String ARCHITECTURE = System.getProperty("os.arch");

    private static Properties values;
    private static Path backupFile;

    private final ToolRegistry toolRegistry = new ToolRegistry();

    public ToolRegistry getToolRegistry()
    {
        return this.toolRegistry;
    }

    public static Path getFile()
    {
        return AppInfo.getDataDirectory().resolve("settings.properties");
    }

    /**
     * Reads the settings file again; returns the backup made of an unreadable file, or null.
     */
    public static synchronized Path load()
    {
        values = new Properties();
        backupFile = null;
        final Path file = getFile();
        if (Files.exists(file))
        {
            try (Reader reader = Files.newBufferedReader(file))
            {
                values.load(reader);
            }
            catch (IOException | IllegalArgumentException e)
            {
                values = new Properties();
                try
                {
                    backupFile = file.resolveSibling(file.getFileName() + ".bak");
                    Files.copy(file, backupFile, StandardCopyOption.REPLACE_EXISTING);
                }
                catch (IOException ex)
                {
                    backupFile = null;
                }
            }
        }
        return backupFile;
    }

    private static synchronized Properties values()
    {
        if (values == null)
        {
            load();
        }
        return values;
    }

    public static boolean getBoolean(String key, boolean def)
    {
        final String value = getString(key, null);
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }

    public static String getString(String key, String def)
    {
        return values().getProperty(key, def);
    }

    /**
     * Sets a value, or removes it for null, in the settings file as it is now, and writes it.
     */
    public static synchronized void setString(String key, String value)
    {
        load();
        if (value == null)
        {
            values().remove(key);
        }
        else
        {
            values().setProperty(key, value);
        }
        final Path file = getFile();
        try
        {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file))
            {
                values.store(writer, null);
            }
        }
        catch (IOException e)
        {
            LogFactory.getLog("settings").error("Failed to write " + file, e);
        }
    }
}
