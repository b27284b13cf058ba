/*
 * Path helpers over java.nio: an identity test that tolerates missing paths, directory creation,
 * and naming of siblings from a file name.
 */
package com.miratra.q.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import nortania.Log;

public class PathUtil
{
    /**
     * False when either path is missing; a failed comparison is logged and counts as different.
     */
    public static boolean isSameFile(Path first, Path second, Log log)
    {
        if (first == null || second == null)
        {
            return false;
        }
        try
        {
            // Equal paths count as the same without touching the disk; otherwise both must exist
            // before Files.isSameFile is asked.
            return first.equals(second) || Files.exists(first) && Files.exists(second) && Files.isSameFile(first, second);
        }
        catch (IOException e)
        {
            log.warn("Failed to compare " + first + " and " + second, e);
            return false;
        }
    }

    public static void createDirectories(Path directory) throws IOException
    {
        Files.createDirectories(directory);
    }

    public static Path appendSuffix(Path path, String suffix)
    {
        // For /tmp/a and ".bak" the result is /tmp/a.bak in the same directory.
        return path.resolveSibling(getFileName(path) + suffix);
    }

    public static String getFileName(Path path)
    {
        final Path name = path.getFileName();
        // A root such as / has no file name, so its whole text is used.
        return name != null ? name.toString() : path.toString();
    }
}
