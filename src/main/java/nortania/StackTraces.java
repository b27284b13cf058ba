package nortania;

import java.util.ArrayList;
import java.util.List;

public final class StackTraces
{
    /**
     * The frames of the throwable's own stack as "at class.method", without file and line.
     */
    public static List<String> getLines(Throwable throwable)
    {
        final List<String> lines = new ArrayList<>();
        for (final StackTraceElement element : throwable.getStackTrace())
        {
            lines.add("at " + element.getClassName() + "." + element.getMethodName());
        }
        return lines;
    }
}
