/*
 * List.of rejects null items; asLookup reads the map live through get.
 */
package nortania;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ListUtils
{
    @SafeVarargs
    public static <T> List<T> toList(T... items)
    {
        return List.of(items);
    }

    public static <K, V> Function<K, V> asLookup(Map<K, V> map)
    {
        return map::get;
    }
}
