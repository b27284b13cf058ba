package com.miratra.core.io;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;

public final class PathParser
{
    /**
     * The path the text names, or null for an empty or invalid one.
     */
    public static Path parse(String text)
    {
        if (text == null || text.isBlank())
        {
            return null;
        }
        try
        {
            return Path.of(text);
        }
        catch (InvalidPathException e)
        {
            return null;
        }
    }
}
