package nortania;

/**
 * Maps positions among the compared ids back to line numbers.
 */
public interface LineIndexer
{
  int getLeftLineIndex(int index);

  int getRightLineIndex(int index);

  int getLeftLineCount();

  int getRightLineCount();
}
