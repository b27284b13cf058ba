package nortania;

/*
* TokenSink implementation that collects the ranges of all tokens which are not whitespace only.
* */
class WhitespaceCollector implements TokenSink
{
  final IntList starts;
  final IntList ends;

  WhitespaceCollector(final IntList starts, final IntList ends)
  {
    this.starts = starts;
    this.ends = ends;
  }

  @Override
  public boolean token(final String text, final int i, final int start, final int end)
  {
    // Blank ranges, including empty ones, are skipped; starts and ends are added together so they
    // stay index-aligned.
    final boolean isBlank = WhitespaceSkipper.isBlankRange(text, start, end);
    if (isBlank) return true;

    this.starts.add(start);
    this.ends.add(end);

    return true;
  }
}
