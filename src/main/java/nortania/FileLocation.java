package nortania;

import java.io.IOException;
import java.util.List;

/**
 * A directory the file manager can show, local or remote.
 */
public interface FileLocation
{
    List<FileEntry> list() throws IOException;

    FileLocation getChild(FileEntry entry);

    /**
     * Null at the root.
     */
    FileLocation getParent();
}
