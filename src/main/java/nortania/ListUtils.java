package nortania;

import java.util.List;

public final class ListUtils
{
    @SafeVarargs
    public static <T> List<T> toList(T... items)
    {
        return List.of(items);
    }
}
