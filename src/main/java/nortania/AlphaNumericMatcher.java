/*
 * Reports that the current character continues a token only when both it and the previous
 * character are letters or digits; isInTokens is not consulted.
 */
package nortania;

public final class AlphaNumericMatcher extends TokenMatcher
{
  @Override
  protected boolean continuesToken(final char prev, final char current, final boolean isInTokens)
  {
    if (!Character.isLetter(current) && !Character.isDigit(current)) return false;
    return Character.isLetter(prev) || Character.isDigit(prev);
  }

  @Override
  public String toString()
  {
    return "alpha-numeric";
  }
}
