package nortania;

/**
 * Receives the tokens of a TokenResult in order; returning false stops the visit.
 */
public interface TokenSink
{
  boolean token(String text, int i, int start, int end);
}
