package nortania;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Where Open or Goto leads for a file instead of opening it.
 */
public class FileSystemResolver
{
    /**
     * In goto mode, the directory of a symlinked file's target; otherwise, or for a broken link,
     * null.
     */
    public FileLocation resolve(Path file, boolean gotoMode)
    {
        if (!gotoMode || !Files.isSymbolicLink(file))
        {
            return null;
        }
        try
        {
            return LocalLocation.of(file.toRealPath().getParent());
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
