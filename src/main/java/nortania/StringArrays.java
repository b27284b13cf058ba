package nortania;

final class StringArrays
{
  /**
   * An array of n nulls.
   */
  static String[] create(final int n)
  {
    return new String[n];
  }
}
