package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ListUtils
{
    public static <K, V> Function<K, V> asLookup(Map<K, V> map)
    {
        return map::get;
    }

    public static <T> List<T> toList(Iterable<T> items)
    {
        final List<T> list = new ArrayList<>();
        items.forEach(list::add);
        return list;
    }
}
