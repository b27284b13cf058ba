/*
 * Holds two int arrays as one value, stored as passed, uncopied.
 */
package nortania;

final class IntPair
{
  final int[] first;
  final int[] second;

  IntPair(final int[] first, final int[] second)
  {
    this.first = first;
    this.second = second;
  }
}
