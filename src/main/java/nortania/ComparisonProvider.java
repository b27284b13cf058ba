/*
 * A line-sequence pair that can also build its LineComparison under given TextOptions.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface ComparisonProvider extends SequencePair {

  @NotNull
  LineComparison compare(@NotNull TextOptions textOptions);
}
