/*
 * Wraps one absolute, normalized directory and lists its entries in directory-stream order,
 * leaving sorting to the caller. Children and parent are derived by path; the parent is null at a
 * filesystem root.
 */
package nortania;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

/**
 * A directory of this machine.
 */
public final class LocalLocation implements FileLocation
{
    private final Path directory;

    private LocalLocation(Path directory)
    {
        this.directory = directory;
    }

    public static LocalLocation of(Path directory)
    {
        // Normalizing the absolute path makes "a/../b" and "b" name the same directory, and
        // toString shows no dot segments.
        return new LocalLocation(directory.toAbsolutePath().normalize());
    }

    public Path getDirectory()
    {
        return this.directory;
    }

    public Path toPath(FileEntry entry)
    {
        return this.directory.resolve(entry.getName());
    }

    @Override
    public List<FileEntry> list() throws IOException
    {
        final List<FileEntry> entries = new ArrayList<>();
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(this.directory))
        {
            for (final Path path : stream)
            {
                // Read without following links first, to learn whether the entry is a symlink; an
                // error here ends the whole listing.
                BasicFileAttributes attributes = Files.readAttributes(path, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
                final boolean symlink = attributes.isSymbolicLink();
                if (symlink)
                {
                    try
                    {
                        // For a link, the target's attributes decide whether it lists as a
                        // directory; if the target cannot be read, the link's own attributes stay,
                        // so a broken link lists as a non-directory.
                        attributes = Files.readAttributes(path, BasicFileAttributes.class);
                    }
                    catch (IOException e)
                    {
                        // a broken link shows as itself
                    }
                }
                entries.add(new FileEntry(path.getFileName().toString(), attributes.isDirectory(), symlink));
            }
        }
        return entries;
    }

    @Override
    public FileLocation getChild(FileEntry entry)
    {
        return of(toPath(entry));
    }

    @Override
    public FileLocation getParent()
    {
        final Path parent = this.directory.getParent();
        // Null at a root, which FilePane uses to leave out the ".." row.
        return parent != null ? of(parent) : null;
    }

    @Override
    public String toString()
    {
        return this.directory.toString();
    }
}
