package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Picks between two placements of one slidable chunk; prev and next are its neighbours, null at
 * the ends.
 */
public interface ChunkChooser
{
  /**
   * Prefers the lower placement.
   */
  ChunkChooser DEFAULT = (first, second, prev, next) -> second.getLeftStart() > first.getLeftStart();

  /**
   * Whether second is the better placement.
   */
  boolean isBetter(@NotNull DiffChunk first, @NotNull DiffChunk second, @Nullable DiffChunk prev, @Nullable DiffChunk next);
}
