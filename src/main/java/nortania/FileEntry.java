package nortania;

/**
 * An entry of a directory listing; ".." stands for the parent. A symlink to a directory counts as
 * a directory.
 */
public final class FileEntry
{
    static final FileEntry PARENT = new FileEntry("..", true, false, -1, 0);

    private final String name;
    private final boolean directory;
    private final boolean symlink;
    private final long size;
    private final long modified;

    FileEntry(String name, boolean directory, boolean symlink, long size, long modified)
    {
        this.name = name;
        this.directory = directory;
        this.symlink = symlink;
        this.size = size;
        this.modified = modified;
    }

    public String getName()
    {
        return this.name;
    }

    public boolean isDirectory()
    {
        return this.directory;
    }

    public boolean isSymlink()
    {
        return this.symlink;
    }

    public boolean isParentLink()
    {
        return this == PARENT;
    }

    long getSize()
    {
        return this.size;
    }

    long getModified()
    {
        return this.modified;
    }
}
