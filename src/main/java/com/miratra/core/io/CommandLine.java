package com.miratra.core.io;

import java.util.List;
import java.util.stream.Collectors;

public final class CommandLine
{
    /**
     * The arguments separated by spaces, those with whitespace or quotes, or empty ones, in double
     * quotes.
     */
    public static String toDisplayString(List<String> command)
    {
        return command.stream()
            .map(arg -> arg.isEmpty() || arg.matches(".*[\\s\"'].*") ? "\"" + arg.replace("\"", "\\\"") + "\"" : arg)
            .collect(Collectors.joining(" "));
    }
}
