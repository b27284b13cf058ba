package nortania;

/**
 * An entry of a directory listing; ".." stands for the parent. A symlink to a directory counts as
 * a directory.
 */
public final class FileEntry
{
    static final FileEntry PARENT = new FileEntry("..", true, false);

    private final String name;
    private final boolean directory;
    private final boolean symlink;

    FileEntry(String name, boolean directory, boolean symlink)
    {
        this.name = name;
        this.directory = directory;
        this.symlink = symlink;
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
}
