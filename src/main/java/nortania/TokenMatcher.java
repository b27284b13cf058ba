package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Cuts a text into adjacent tokens, starting a new one wherever continuesToken says false.
 */
public abstract class TokenMatcher implements TokenFilter
{
  /**
   * isInTokens tells whether the token holding prev already has more than one character.
   */
  protected abstract boolean continuesToken(char prev, char current, boolean isInTokens);

  @Override
  public @NotNull TokenResult tokenize(final @NotNull String text, final int length)
  {
    final IntList starts = new IntList(length);
    final IntList ends = new IntList(length);
    int start = 0;
    for (int i = 1; i <= length; i++)
    {
      if (i < length && continuesToken(text.charAt(i - 1), text.charAt(i), i - start > 1)) continue;
      starts.add(start);
      ends.add(i);
      start = i;
    }
    return new TokenResult(text, starts.toArray(), ends.toArray());
  }
}
