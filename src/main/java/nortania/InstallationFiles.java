package nortania;

import java.nio.file.Path;

public final class InstallationFiles
{
    /**
     * The file of an installation that a control file entry's path names.
     */
    public static Path resolve(Path installationDirectory, String path)
    {
        return installationDirectory.resolve(path).normalize();
    }
}
