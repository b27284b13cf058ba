package nortania;

final class IntPair
{
  final Object first;
  final Object second;

  IntPair(final Object first, final Object second)
  {
    this.first = first;
    this.second = second;
  }
}
