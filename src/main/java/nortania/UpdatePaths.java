package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;

/**
 * Where update data lies, and the build resource that names this build.
 */
public final class UpdatePaths
{
    public static BuildInfo loadBuildInfo(String resource)
    {
        final Properties properties = new Properties();
        try (InputStream in = UpdatePaths.class.getResourceAsStream(resource))
        {
            if (in == null)
            {
                throw new IOException("Missing resource " + resource);
            }
            properties.load(in);
            return new BuildInfo(Integer.parseInt(properties.getProperty("build.number").trim()),
                Date.from(Instant.parse(properties.getProperty("build.date").trim())),
                properties.getProperty("build.name").trim());
        }
        catch (IOException | RuntimeException e)
        {
            throw new WrappedException(e);
        }
    }

    /**
     * Holds a directory per major version, each with the control files of its fetched builds, and
     * update-repo with the fetched sources.
     */
    public static Path getUpdatesDirectory(Path dataDirectory, String edition)
    {
        return dataDirectory.resolve("updates").resolve(edition);
    }

    public static Path getMajorDirectory(Path dataDirectory, String edition, String major)
    {
        return getUpdatesDirectory(dataDirectory, edition).resolve(major);
    }

    public static Path getUpdateRepoDirectory(Path dataDirectory, String edition)
    {
        return getUpdatesDirectory(dataDirectory, edition).resolve("update-repo");
    }

    public static Path getControlFile(Path majorDirectory, int build)
    {
        return majorDirectory.resolve("control-" + build);
    }

    /**
     * Names the build whose files are the current ones of the major version.
     */
    public static Path getFilesFile(Path majorDirectory)
    {
        return majorDirectory.resolve("files");
    }

    public static Path getOldFilesFile(Path majorDirectory)
    {
        return majorDirectory.resolve("old-files");
    }

    public static void writeFilesFile(Path filesFile, int build) throws IOException
    {
        Files.writeString(filesFile, build + System.lineSeparator());
    }

    /**
     * The build of the files file, or null without one.
     */
    public static Integer readCurrentBuild(Path majorDirectory) throws IOException
    {
        final Path filesFile = getFilesFile(majorDirectory);
        if (!Files.isRegularFile(filesFile))
        {
            return null;
        }
        final List<String> lines = Files.readAllLines(filesFile);
        try
        {
            return Integer.valueOf(lines.isEmpty() ? "" : lines.getFirst().strip());
        }
        catch (NumberFormatException e)
        {
            throw new IOException("Invalid files file " + filesFile, e);
        }
    }

    /**
     * The control file named control in the installation directory; an installation without one
     * is the running build with no files listed.
     */
    public static ControlFile readInstallationControl(Path installationDirectory) throws IOException
    {
        final Path file = installationDirectory.resolve("control");
        if (Files.isRegularFile(file))
        {
            try (InputStream in = Files.newInputStream(file))
            {
                return ControlFile.readPlain(in);
            }
        }
        final Installation installation = new Installation();
        final ReleaseInfo info = ReleaseInfo.getInstance();
        return new ControlFile(installation.getBuild(), installation.getMajorVersion(), info.getVersion(), info.getBuildDate(), 0, List.of());
    }

    /**
     * The directory of the running jar (of the class folder when run from classes).
     */
    public static Path getInstallationDirectory()
    {
        try
        {
            final Path location = Paths.get(UpdatePaths.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return Files.isDirectory(location) ? location : location.getParent();
        }
        catch (URISyntaxException e)
        {
            throw new WrappedException(e);
        }
    }

    public static boolean canUpgradeInstallation()
    {
        return Files.isWritable(getInstallationDirectory());
    }

    /**
     * The SHA-256 of a file's content in lower-case hex.
     */
    public static String computeHash(Path file) throws IOException
    {
        try (InputStream in = Files.newInputStream(file))
        {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
            {
                digest.update(buffer, 0, n);
            }
            return HexFormat.of().formatHex(digest.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new WrappedException(e);
        }
    }
}
