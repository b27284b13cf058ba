/*
 * Compares two line sequences by giving each distinct line an integer id, where lines equal under
 * the TextOptions share an id. Only the ids of lines that are neither blank nor a lone curly brace
 * go to the superclass. The per-side index arrays map positions in that reduced sequence back to
 * real line numbers, while the full id arrays answer equality queries between any two lines. It
 * also provides the blank-line and closing-brace checks that BetterChunkChooser uses to score
 * chunk placements.
 */
package nortania;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LineComparison extends SequenceComparison implements LineIndexer, ChangeEquality
{
  /**
   * Class names that classifyLine returns for lines excluded from the reduced sequence.
   */
  private static final String BLANK_LINE = "whitespace";
  private static final String CURLY_BRACE_OPEN = "curly-brace-open";
  private static final String CURLY_BRACE_CLOSE = "curly-brace-close";

  private final int[] uniqueLeftIndices;
  private final int[] leftIds;
  private final LineSequence leftLines;
  private final int[] uniqueRightIndices;
  private final int[] rightIds;
  private final LineSequence rightLines;

  public static LineComparison compare(final @NotNull LineSequence left, final @NotNull LineSequence right, final @NotNull TextOptions textOptions)
  {
    // One interner serves both sides so that equal lines get the same id on the left and the
    // right, which equalLeftRight relies on.
    final TokenInterner interner = new TokenInterner(textOptions);

    final int[] leftIds = internLines(left, interner);
    final int[] rightIds = internLines(right, interner);

    final IntPair leftUnique = uniqueLines(left, leftIds);
    final IntPair rightUnique = uniqueLines(right, rightIds);

    return new LineComparison(leftUnique.first, leftUnique.second, leftIds, left, rightUnique.first, rightUnique.second, rightIds, right);
  }

  private LineComparison(final int[] uniqueLeftIds,
                         final int[] uniqueLeftIndices,
                         final int[] leftIds,
                         final LineSequence leftLines,
                         final int[] uniqueRightIds,
                         final int[] uniqueRightIndices,
                         final int[] rightIds,
                         final LineSequence rightLines)
  {
    // The last superclass argument is one more than the largest kept id. With no kept lines on
    // either side it is 1.
    super(uniqueLeftIds, uniqueRightIds, 1 + Math.max(maxValue(uniqueLeftIds), maxValue(uniqueRightIds)));
    this.uniqueLeftIndices = uniqueLeftIndices;
    this.leftIds = leftIds;
    this.leftLines = leftLines;
    this.uniqueRightIndices = uniqueRightIndices;
    this.rightIds = rightIds;
    this.rightLines = rightLines;
  }

  @Override
  public boolean equalLeftRight(final int i, final int j)
  {
    // These use the full id arrays, so i and j are real line indices, not reduced positions.
    return leftIds[i] == rightIds[j];
  }

  @Override
  public boolean equalLeftLeft(final int i, final int j)
  {
    return leftIds[i] == leftIds[j];
  }

  @Override
  public boolean equalRightRight(final int i, final int j)
  {
    return rightIds[i] == rightIds[j];
  }

  @Override
  public String[] getLeftTokens()
  {
    // Lines classed as blank or brace are replaced by their class name; other entries keep
    // whatever StringArrays.create put there.
    return normalizedLines(leftLines);
  }

  @Override
  public String[] getRightTokens()
  {
    return normalizedLines(rightLines);
  }

  @Override
  public int getLeftLineIndex(final int index)
  {
    return uniqueLeftIndices[index];
  }

  @Override
  public int getRightLineIndex(final int index)
  {
    return uniqueRightIndices[index];
  }

  @Override
  public int getLeftLineCount()
  {
    return leftIds.length;
  }

  @Override
  public int getRightLineCount()
  {
    return rightIds.length;
  }

  public boolean isLeftBlank(final int i)
  {
    // Only a zero-length line counts as blank here; a line of spaces does not, although
    // classifyLine classes it as blank.
    return leftLines.getLine(i).isEmpty();
  }

  public boolean isRightBlank(final int i)
  {
    return rightLines.getLine(i).isEmpty();
  }

  public boolean linesMatch(final int i, final int j)
  {
    final String left = leftLines.getLine(i);
    final String right = rightLines.getLine(j);

    // Two lone closing braces match only when their raw text, indentation included, is identical,
    // so "  }" against "}" fails. Every other pair matches.
    if (left.trim().equals("}") && right.trim().equals("}")) return Objects.equals(left, right);
    return true;
  }

  private static @NotNull int[] internLines(final @NotNull LineSequence ls, final TokenInterner interner)
  {
    final int[] result = new int[ls.getLineCount()];

    for (int i = 0; i < ls.getLineCount(); i++)
    {
      final String line = ls.getLine(i);
      result[i] = interner.intern(line, 0, line.length());
    }

    return result;
  }

  private static String[] normalizedLines(final LineSequence ls)
  {
    final String[] result = StringArrays.create(ls.getLineCount());

    for (int i = 0; i < ls.getLineCount(); i++)
    {
      final String s = classifyLine(ls.getLine(i));
      if (s != null) result[i] = s;
    }

    return result;
  }

  private static int maxValue(final int[] array)
  {
    // Starting from 0 makes an empty array yield 0.
    int max = 0;
    for (final int i : array)
    {
      max = Math.max(max, i);
    }
    return max;
  }

  // ids and indices of all lines that are neither blank nor a lone curly brace
  private static IntPair uniqueLines(final LineSequence ls, final int[] lines)
  {
    final IntList uniqueIds = new IntList(lines.length);
    final IntList uniqueIndices = new IntList(lines.length);

    for (int i = 0; i < lines.length; i++)
    {
      // Uses the same classification as normalizedLines, so the reduced sequence leaves out
      // exactly the lines that method labels.
      final String skipReason = classifyLine(ls.getLine(i));
      if (skipReason != null) continue;

      uniqueIds.add(lines[i]);
      uniqueIndices.add(i);
    }

    final int[] ids = uniqueIds.toArray();
    final int[] indices = uniqueIndices.toArray();
    return new IntPair(ids, indices);
  }

  private static @Nullable String classifyLine(String line)
  {
    // A null line is treated as blank.
    if (line == null) return BLANK_LINE;
    final String s = line.trim();
    switch (s)
    {
      case "": return BLANK_LINE;
      case "{": return CURLY_BRACE_OPEN;
      case "}": return CURLY_BRACE_CLOSE;
      default: return null;
    }
  }
}
