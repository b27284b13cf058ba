/*
 * Stores tokens as parallel start and end arrays, kept as given, so index i addresses the same
 * token in both; the token count comes from the starts array.
 */
package nortania;

/**
 * Token ranges of a text; ends are exclusive.
 */
public final class TokenResult
{
  private final String text;
  private final int[] starts;
  private final int[] ends;

  public TokenResult(final String text, final int[] starts, final int[] ends)
  {
    this.text = text;
    this.starts = starts;
    this.ends = ends;
  }

  public int getTokenCount()
  {
    return starts.length;
  }

  public int getStart(final int index)
  {
    return starts[index];
  }

  public int getEnd(final int index)
  {
    return ends[index];
  }

  public void visitTokens(final TokenSink sink)
  {
    for (int i = 0; i < starts.length; i++)
    {
      if (!sink.token(text, i, starts[i], ends[i])) return;
    }
  }
}
