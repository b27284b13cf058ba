/*
 * Wraps another TokenFilter and drops each token whose range holds only inline whitespace; CR and
 * LF are not counted as whitespace, so tokens containing line breaks are kept. tokenize runs the
 * inner filter, replays its tokens through a WhitespaceCollector that records the start and end of
 * each kept token, and builds a new TokenResult over the same text from those ranges. A null inner
 * result is passed through as null.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WhitespaceSkipper implements TokenFilter
{
  private TokenFilter inner;

  public WhitespaceSkipper(final @NotNull TokenFilter inner)
  {
    this.inner = inner;
  }

  public static boolean isBlank(final String string)
  {
    return isBlankRange(string, 0, string.length());
  }

  public static boolean isBlankRange(final String string, final int start, final int end)
  {
    // An empty range contains no characters and therefore counts as blank.
    for (int i = start; i < end; i++)
    {
      if (isInlineSpace(string.charAt(i))) continue;
      return false;
    }

    return true;
  }

  public static boolean isInlineSpace(final char ch)
  {
    return Character.isWhitespace(ch) && ch != '\n' && ch != '\r';
  }

  @Override
  public @Nullable TokenResult tokenize(final @NotNull String text, final int length)
  {
    final TokenResult result = this.inner.tokenize(text, length);
    if (result == null) return null;

    // Both lists are sized to the inner token count, which is the most tokens that can be kept.
    final IntList starts = new IntList(result.getTokenCount());
    final IntList ends = new IntList(result.getTokenCount());

    final WhitespaceCollector collector = new WhitespaceCollector(starts, ends);
    result.visitTokens(collector);

    return new TokenResult(text, starts.toArray(), ends.toArray());
  }

  @Override
  public String toString()
  {
    return "skip-whitespace";
  }
}
