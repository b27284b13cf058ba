package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * One file of a build: its path in the installation, the name of its source in update-repo (and
 * beside the control file on the server), null for a file that needs no download, and the SHA-256
 * of its content.
 */
public final class ControlFileEntry
{
    private final String path;
    private final String source;
    private final String hash;

    ControlFileEntry(String path, @Nullable String source, String hash)
    {
        this.path = path;
        this.source = source;
        this.hash = hash;
    }

    public String getPath()
    {
        return this.path;
    }

    @Nullable
    public String getSource()
    {
        return this.source;
    }

    public String getHash()
    {
        return this.hash;
    }
}
