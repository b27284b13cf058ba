/*
 * Decides which of two candidate chunk placements to prefer, using a LineComparison to score the
 * lines around and inside each one. isBetter answers true when the second chunk should win. The
 * first test counts matching line pairs in the gaps between the chunk and its neighbours prev and
 * next, and more matches win. Ties go to the chunk with fewer blank lines inside it, leaving out
 * blank runs at either end, and any tie after that goes to the interface's DEFAULT chooser.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class BetterChunkChooser implements ChunkChooser
{
  private final LineComparison comparison;

  protected BetterChunkChooser(final LineComparison comparison)
  {
    this.comparison = comparison;
  }

  @Override
  public boolean isBetter(final @NotNull DiffChunk first, final @NotNull DiffChunk second, final DiffChunk prev, final DiffChunk next)
  {
    final int matches1 = countMatches(first, prev, next);
    final int matches2 = countMatches(second, prev, next);
    if (matches1 < matches2) return true;
    if (matches1 > matches2) return false;

    // Blank lines are counted per side and then added, so a chunk's score covers both its left and
    // its right range.
    final int blank1 = countBlankLines(first.getLeftStart(), first.getLeftEnd(), true) + countBlankLines(first.getRightStart(), first.getRightEnd(), false);
    final int blank2 = countBlankLines(second.getLeftStart(), second.getLeftEnd(), true) + countBlankLines(second.getRightStart(), second.getRightEnd(), false);
    // fewer blank lines inside the second chunk make the second one the better choice
    if (blank2 < blank1) return true;
    if (blank2 > blank1) return false;

    return DEFAULT.isBetter(first, second, prev, next);
  }

  private int countMatches(final DiffChunk chunk, final DiffChunk prev, final DiffChunk next)
  {
    int leftStart = prev == null ? 0 : prev.getLeftEnd() + 1;
    int leftEnd = chunk.getLeftStart() - 1;
    int rightStart = prev == null ? 0 : prev.getRightEnd() + 1;
    int rightEnd = chunk.getRightStart() - 1;
    int result = countEqualPairs(leftStart, leftEnd, rightStart, rightEnd);

    leftStart = chunk.getLeftEnd() + 1;
    // With no next chunk the trailing gap runs to the last line of each side.
    leftEnd = next == null ? (comparison.getLeftLineCount() - 1) : (next.getLeftStart() - 1);
    rightStart = chunk.getRightEnd() + 1;
    rightEnd = next == null ? (comparison.getRightLineCount() - 1) : (next.getRightStart() - 1);
    result += countEqualPairs(leftStart, leftEnd, rightStart, rightEnd);
    return result;
  }

  private int countEqualPairs(final int leftStart, final int leftEnd, final int rightStart, final int rightEnd)
  {
    int start1 = leftStart;
    int end1 = leftEnd;
    int start2 = rightStart;

    final int length = end1 - start1 + 1;
    // Both sides of a gap must hold the same number of lines. An empty gap, such as start 5 and
    // end 4, gives length 0, so nothing is counted.
    Assert.isTrue(length == rightEnd - rightStart + 1);

    int result = 0;

    for (int i = 0; i < length; i++, start1++, start2++)
    {
      // linesMatch fails only for two lone closing braces whose raw text differs. A gap holding "
      // }" against "}" plus two other pairs therefore scores 2.
      result += comparison.linesMatch(start1, start2) ? 1 : 0;
    }

    return result;
  }

  /**
   * Counts blank lines strictly inside the range after skipping blank runs at its start and end.
   * For example, lines blank, x, blank, y, blank shrink to x..y, which gives 1.
   */
  private int countBlankLines(int start, int end, final boolean left)
  {
    while (start <= end)
    {
      final boolean blank = left ? comparison.isLeftBlank(start) : comparison.isRightBlank(start);
      if (!blank) break;
      start++;
    }

    while (start <= end)
    {
      final boolean blank = left ? comparison.isLeftBlank(end) : comparison.isRightBlank(end);
      if (!blank) break;
      end--;
    }

    int result = 0;

    for (int i = start; i <= end; i++)
    {
      final boolean blank = left ? comparison.isLeftBlank(i) : comparison.isRightBlank(i);
      if (blank) result++;
    }

    return result;
  }
}
