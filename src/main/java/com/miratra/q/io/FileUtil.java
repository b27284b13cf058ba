package com.miratra.q.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

public class FileUtil
{
    public static void copy(Path from, Path to) throws IOException
    {
        Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Moves a file, replacing the target, and retries for up to timeoutMillis while it fails (a
     * file in use); false when it could not be moved.
     */
    public static boolean move(Path from, Path to, long timeoutMillis)
    {
        final long end = System.currentTimeMillis() + timeoutMillis;
        while (true)
        {
            try
            {
                Files.move(from, to, StandardCopyOption.REPLACE_EXISTING);
                return true;
            }
            catch (IOException e)
            {
                if (System.currentTimeMillis() >= end)
                {
                    return false;
                }
            }
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * The entries of a directory, sorted; none when it is missing or unreadable.
     */
    public static Path[] listFiles(Path directory)
    {
        try (Stream<Path> entries = Files.list(directory))
        {
            return entries.sorted().toArray(Path[]::new);
        }
        catch (IOException e)
        {
            return new Path[0];
        }
    }
}
