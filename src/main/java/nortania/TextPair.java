/*
 * Holds two line sequences as a fixed left and right side and produces their comparison on demand,
 * passing left, right and the caller's options straight to LineComparison.compare.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Two texts compared line by line.
 */
public final class TextPair implements ComparisonProvider
{
  private final LineSequence left;
  private final LineSequence right;

  public TextPair(final @NotNull LineSequence left, final @NotNull LineSequence right)
  {
    this.left = left;
    this.right = right;
  }

  @Override
  public @NotNull LineSequence getLeft()
  {
    return left;
  }

  @Override
  public @NotNull LineSequence getRight()
  {
    return right;
  }

  @Override
  public @NotNull LineComparison compare(final @NotNull TextOptions textOptions)
  {
    return LineComparison.compare(left, right, textOptions);
  }
}
