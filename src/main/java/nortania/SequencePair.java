/*
 * Gives access to the left and right line sequences being compared.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface SequencePair {

  @NotNull
  LineSequence getLeft();

  @NotNull
  LineSequence getRight();
}
