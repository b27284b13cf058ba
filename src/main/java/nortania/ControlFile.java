/*
 * Parses a build's text control file into its fields and entries; read also checks each entry's
 * path and source names against a file system. readPlain stores scalar keys in a map, where a
 * later occurrence of a key replaces an earlier one, and appends file lines as entries in order.
 * Required keys are checked only after the whole stream is read, and every parse failure surfaces
 * as IOException.
 */
package nortania;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.miratra.q.io.FileSystemAccess;

/**
 * A build as the update server describes it, in lines of "key: value" (README.md): build, major,
 * version, date (yyyy-MM-dd), minimum-installation-build (0 when absent) and one "file: hash
 * source path" line per file, source "-" for none. Blank lines and lines starting with # are
 * skipped.
 */
public final class ControlFile
{
    private final int build;
    private final String major;
    private final String versionLabel;
    private final Date date;
    private final int minimumInstallationBuild;
    /**
     * The list built by readPlain, kept in file order.
     */
    private final List<ControlFileEntry> entries;

    ControlFile(int build, String major, String versionLabel, Date date, int minimumInstallationBuild, List<ControlFileEntry> entries)
    {
        this.build = build;
        this.major = major;
        this.versionLabel = versionLabel;
        this.date = date;
        this.minimumInstallationBuild = minimumInstallationBuild;
        this.entries = entries;
    }

    /**
     * Reads a control file from the server: every path must stay inside the installation and
     * every source must be a plain file name, as the given file system sees them.
     */
    public static ControlFile read(InputStream in, FileSystemAccess fileSystem) throws IOException
    {
        // Parsing comes first; any bad name then fails the whole file before a caller sees an
        // entry.
        final ControlFile controlFile = readPlain(in);
        for (ControlFileEntry entry : controlFile.entries)
        {
            checkName(fileSystem, entry.getPath(), false);
            if (entry.getSource() != null)
            {
                // Only present sources are checked; a "-" source was already turned into null.
                checkName(fileSystem, entry.getSource(), true);
            }
        }
        return controlFile;
    }

    public static ControlFile readPlain(InputStream in) throws IOException
    {
        final Map<String, String> values = new HashMap<>();
        final List<ControlFileEntry> entries = new ArrayList<>();
        // The reader is not closed here, so the stream stays with the caller.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
            // Lines are stripped first, so indented comments and whitespace-only lines are skipped
            // too.
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#"))
            {
                continue;
            }
            // Only the first colon splits the line, so values may themselves contain colons.
            final int colon = line.indexOf(':');
            if (colon < 0)
            {
                throw new IOException("Invalid control file line '" + line + "'.");
            }
            final String key = line.substring(0, colon).strip();
            final String value = line.substring(colon + 1).strip();
            if (!key.equals("file"))
            {
                // Any other key is stored, unknown ones included.
                values.put(key, value);
                continue;
            }
            // The limit of 3 keeps spaces inside the path: "ab12 lib.jar lib/my app.jar" yields
            // hash "ab12", source "lib.jar" and path "lib/my app.jar".
            final String[] parts = value.split("\\s+", 3);
            if (parts.length < 3)
            {
                throw new IOException("Invalid control file entry '" + line + "'.");
            }
            // The constructor takes path, source, hash in that order; the hash is lowercased so
            // later comparisons do not depend on its case.
            entries.add(new ControlFileEntry(parts[2], parts[1].equals("-") ? null : parts[1], parts[0].toLowerCase(Locale.ROOT)));
        }
        try
        {
            // A missing build, major, version or date fails in required, while
            // minimum-installation-build falls back to 0; a non-numeric number or a bad date is
            // rewrapped below.
            return new ControlFile(Integer.parseInt(required(values, "build")), required(values, "major"), required(values, "version"),
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(required(values, "date")),
                Integer.parseInt(values.getOrDefault("minimum-installation-build", "0")), entries);
        }
        catch (NumberFormatException | ParseException e)
        {
            throw new IOException("Invalid control file: " + e.getMessage(), e);
        }
    }

    private static String required(Map<String, String> values, String key) throws IOException
    {
        // A key given with an empty value, such as "major:", counts as missing.
        final String value = values.get(key);
        if (value == null || value.isEmpty())
        {
            throw new IOException("The control file lacks '" + key + "'.");
        }
        return value;
    }

    private static void checkName(FileSystemAccess fileSystem, String name, boolean plain) throws IOException
    {
        try
        {
            final Path path = fileSystem.getPath(name);
            // Absolute or rooted names are rejected; with plain the name must also be a single
            // element, so "lib/x.jar" fails as a source but passes as a path.
            boolean valid = !path.isAbsolute() && path.getRoot() == null && (!plain || path.getNameCount() == 1);
            // Every element is checked, so any "." or ".." element is refused, as in "a/../b" or
            // "./a".
            for (Path part : path)
            {
                valid &= !part.toString().equals("..") && !part.toString().equals(".");
            }
            if (valid)
            {
                return;
            }
        }
        catch (InvalidPathException ignored)
        {
            // reported below
        }
        // Reached for rejected names and for names the file system cannot parse.
        throw new IOException("Invalid file name '" + name + "' in control file.");
    }

    public int getBuild()
    {
        return this.build;
    }

    public String getMajor()
    {
        return this.major;
    }

    public String getVersionLabel()
    {
        return this.versionLabel;
    }

    public Date getDate()
    {
        return this.date;
    }

    public int getMinimumInstallationBuild()
    {
        return this.minimumInstallationBuild;
    }

    public List<ControlFileEntry> getEntries()
    {
        return this.entries;
    }
}
