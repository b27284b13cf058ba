/*
 * Builds the full chunk list for two texts. The given chunks come in position order, and
 * computeChanges copies them while comparing the lines in each gap before, between and after them
 * pair by pair under the TextOptions. diffRange turns each run of consecutive differing pairs into
 * one "different" chunk, so the result interleaves the given chunks with these gap chunks in
 * position order.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ChunkDiffer
{
  /**
   * Chunks of the provider's two texts: those of its LineComparison, placed by a
   * BetterChunkChooser, with the gaps filled by computeChanges.
   */
  public static @NotNull List<DiffChunk> diff(final @NotNull ComparisonProvider provider, final @NotNull TextOptions options)
  {
    final LineComparison comparison = provider.compare(options);
    final List<DiffChunk> chunks = comparison.getChunks(new BetterChunkChooser(comparison));
    return computeChanges(chunks, provider.getLeft(), provider.getRight(), options);
  }

  /*
  * Fills the gaps before, between and after the given chunks with chunks of lines
  * that differ when the gap's lines are compared pairwise.
  * */
  public static @NotNull List<DiffChunk> computeChanges(final @NotNull List<DiffChunk> chunks, final @NotNull LineSequence left, final @NotNull LineSequence right, final @NotNull TextOptions textOptions)
  {
    int lastLeft = -1;
    int lastRight = -1;

    final List<DiffChunk> result = new ArrayList<>();

    for (final DiffChunk chunk : chunks)
    {
      final int leftStart = chunk.getLeftStart();
      final int rightStart = chunk.getRightStart();

      // A gap exists only when this chunk starts past the line after the previous chunk's end, so
      // adjacent chunks add nothing between them.
      if (lastLeft + 1 < leftStart)
      {
        // A left gap must be matched by a right gap; diffRange then asserts that both have the
        // same width.
        Assert.isTrue(lastRight + 1 < rightStart);
        result.addAll(diffRange(left, lastLeft + 1, leftStart - 1, right, lastRight + 1, rightStart - 1, textOptions));
      }

      result.add(chunk);
      lastLeft = chunk.getLeftEnd();
      lastRight = chunk.getRightEnd();
    }

    // When the last chunk reaches the final left line there is no trailing gap. With no chunks
    // this holds only for an empty left sequence.
    if (lastLeft >= left.getLineCount() - 1)
    {
      return result;
    }

    Assert.isTrue(lastRight < right.getLineCount() - 1);
    result.addAll(diffRange(left, lastLeft + 1, left.getLineCount() - 1, right, lastRight + 1, right.getLineCount() - 1, textOptions));
    return result;
  }

  private static boolean linesDiffer(final @NotNull LineSequence aLines, final int left, final @NotNull LineSequence bLines, final int right, @NotNull TextOptions textOptions)
  {
    // Indices outside either sequence count as equal, so they never open or extend a chunk.
    return left >= 0 && right >= 0 && left < aLines.getLineCount() && right < bLines.getLineCount() &&
            !textOptions.equalsNormalized(aLines.getLine(left), bLines.getLine(right));
  }

  private static @NotNull List<DiffChunk> diffRange(final @NotNull LineSequence left, final int leftStart, final int leftEnd,
                                            final @NotNull LineSequence right, final int rightStart, final int rightEnd,
                                            final @NotNull TextOptions textOptions)
  {
    // The gap is walked as pairs (posL, posR) that move together, so both sides need the same
    // length.
    Assert.isTrue(leftEnd - leftStart == rightEnd - rightStart);

    final List<DiffChunk> result = new ArrayList<>();

    int posL;
    int posR;
    int chunkStart = -1;
    int chunkEnd = -1;

    for (posL = leftStart, posR = rightStart; posL <= leftEnd; posL++, posR++)
    {
      // A differing pair extends the current run. Unless it is the gap's last pair, continue skips
      // the closing step so the run keeps growing.
      if (linesDiffer(left, posL, right, posR, textOptions))
      {
        if (chunkStart == -1) chunkStart = posL;
        chunkEnd = posL;

        if (posL < leftEnd) continue;
      }

      if (chunkStart != -1)
      {
        // The right start is derived from the shared offset. With leftStart 10 and rightStart 20,
        // a run at left 12..13 closes at posL 14 and posR 24, giving right 22..23. A run ending on
        // the last pair gives the same result, because posL has not advanced.
        final int chunkRightStart = posR - (posL - chunkStart);
        final int chunkRightEnd = chunkRightStart + chunkEnd - chunkStart;
        if (chunkStart <= chunkEnd || chunkRightStart <= chunkRightEnd)
        {
          result.add(new DiffChunk("different", chunkStart, chunkEnd, chunkRightStart, chunkRightEnd));
        }
        chunkStart = -1;
      }
    }
    return result;
  }

}
