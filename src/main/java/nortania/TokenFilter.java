package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cuts the first length characters of a text into token ranges.
 */
public interface TokenFilter
{
  @Nullable TokenResult tokenize(@NotNull String text, int length);
}
