package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Longest common subsequence of two id arrays; the ranges between matched lines become chunks,
 * each slid to the placement a ChunkChooser prefers.
 */
public abstract class SequenceComparison implements LineIndexer, ChangeEquality
{
  private final int[] leftIds;
  private final int[] rightIds;
  private final int idCount;

  protected SequenceComparison(final int[] leftIds, final int[] rightIds, final int idCount)
  {
    this.leftIds = leftIds;
    this.rightIds = rightIds;
    this.idCount = idCount;
  }

  /**
   * Per line a marker for lines kept out of the ids, null for the others; lines with equal markers
   * pair up between matched lines.
   */
  public abstract String[] getLeftTokens();

  public abstract String[] getRightTokens();

  public @NotNull List<DiffChunk> getChunks(final @NotNull ChunkChooser chooser)
  {
    final String[] leftTokens = getLeftTokens();
    final String[] rightTokens = getRightTokens();
    final Link[] matches = commonSubsequence();
    final List<DiffChunk> chunks = new ArrayList<>();

    int left = 0;
    int right = 0;
    for (int k = 0; k <= matches.length; k++)
    {
      final int leftEnd = k < matches.length ? getLeftLineIndex(matches[k].left) : getLeftLineCount();
      final int rightEnd = k < matches.length ? getRightLineIndex(matches[k].right) : getRightLineCount();
      addChunk(chunks, left, leftEnd, right, rightEnd, leftTokens, rightTokens);
      left = leftEnd + 1;
      right = rightEnd + 1;
    }

    final List<DiffChunk> result = new ArrayList<>(chunks.size());
    for (int k = 0; k < chunks.size(); k++)
    {
      final DiffChunk next = k + 1 < chunks.size() ? chunks.get(k + 1) : null;
      result.add(place(chunks.get(k), result.isEmpty() ? null : result.getLast(), next, chooser));
    }
    return result;
  }

  /**
   * Hunt-Szymanski: tails[k] is the smallest right position ending a common subsequence of length
   * k + 1; right positions of one id are visited last first so a left position is used once.
   */
  private Link[] commonSubsequence()
  {
    final int[] count = new int[idCount];
    for (final int id : rightIds) count[id]++;
    final int[][] positions = new int[idCount][];
    for (int id = 0; id < idCount; id++) positions[id] = new int[count[id]];
    for (int j = 0; j < rightIds.length; j++) positions[rightIds[j]][--count[rightIds[j]]] = j;

    final int[] tails = new int[Math.min(leftIds.length, rightIds.length)];
    final Link[] links = new Link[tails.length];
    int length = 0;
    for (int i = 0; i < leftIds.length; i++)
    {
      for (final int j : positions[leftIds[i]])
      {
        int k = Arrays.binarySearch(tails, 0, length, j);
        if (k >= 0) continue;
        k = -k - 1;
        tails[k] = j;
        links[k] = new Link(i, j, k == 0 ? null : links[k - 1]);
        if (k == length) length++;
      }
    }

    final Link[] result = new Link[length];
    for (Link link = length == 0 ? null : links[length - 1]; link != null; link = link.prev) result[--length] = link;
    return result;
  }

  private void addChunk(final List<DiffChunk> chunks, int leftStart, int leftEnd, int rightStart, int rightEnd, final String[] leftTokens, final String[] rightTokens)
  {
    while (leftStart < leftEnd && rightStart < rightEnd && pairs(leftStart, rightStart, leftTokens, rightTokens))
    {
      leftStart++;
      rightStart++;
    }
    while (leftStart < leftEnd && rightStart < rightEnd && pairs(leftEnd - 1, rightEnd - 1, leftTokens, rightTokens))
    {
      leftEnd--;
      rightEnd--;
    }

    // An equally long rest stays aligned; ChunkDiffer.computeChanges compares it line by line.
    if (leftEnd - leftStart == rightEnd - rightStart) return;

    final String type = leftStart == leftEnd ? "inserted" : rightStart == rightEnd ? "deleted" : "changed";
    chunks.add(new DiffChunk(type, leftStart, leftEnd - 1, rightStart, rightEnd - 1));
  }

  private boolean pairs(final int left, final int right, final String[] leftTokens, final String[] rightTokens)
  {
    return equalLeftRight(left, right) || leftTokens[left] != null && leftTokens[left].equals(rightTokens[right]);
  }

  /**
   * Slides an inserted or deleted chunk over the equal lines around it, between prev and next,
   * from its topmost placement down, keeping the one the chooser prefers.
   */
  private DiffChunk place(final DiffChunk chunk, final @Nullable DiffChunk prev, final @Nullable DiffChunk next, final ChunkChooser chooser)
  {
    final boolean inserted = chunk.getLeftStart() > chunk.getLeftEnd();
    if (inserted == chunk.getRightStart() > chunk.getRightEnd()) return chunk;

    final int lowLeft = prev == null ? 0 : prev.getLeftEnd() + 1;
    final int lowRight = prev == null ? 0 : prev.getRightEnd() + 1;
    final int highLeft = next == null ? getLeftLineCount() : next.getLeftStart();
    final int highRight = next == null ? getRightLineCount() : next.getRightStart();

    DiffChunk current = chunk;
    while (current.getLeftStart() > lowLeft && current.getRightStart() > lowRight && slides(current, inserted, -1))
    {
      current = shift(current, -1);
    }

    DiffChunk best = current;
    while (current.getLeftEnd() + 1 < highLeft && current.getRightEnd() + 1 < highRight && slides(current, inserted, 1))
    {
      current = shift(current, 1);
      if (chooser.isBetter(best, current, prev, next)) best = current;
    }
    return best;
  }

  private boolean slides(final DiffChunk chunk, final boolean inserted, final int direction)
  {
    // Up: the line above equals the chunk's last line; down: the line below equals its first.
    final int start = inserted ? chunk.getRightStart() : chunk.getLeftStart();
    final int end = inserted ? chunk.getRightEnd() : chunk.getLeftEnd();
    final int i = direction < 0 ? start - 1 : start;
    final int j = direction < 0 ? end : end + 1;
    return inserted ? equalRightRight(i, j) : equalLeftLeft(i, j);
  }

  private static DiffChunk shift(final DiffChunk chunk, final int delta)
  {
    return new DiffChunk(chunk.getType(), chunk.getLeftStart() + delta, chunk.getLeftEnd() + delta, chunk.getRightStart() + delta, chunk.getRightEnd() + delta);
  }

  private record Link(int left, int right, Link prev)
  {
  }
}
