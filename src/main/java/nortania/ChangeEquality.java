package nortania;

/**
 * Equality of lines by line number, within one side or across.
 */
public interface ChangeEquality
{
  boolean equalLeftLeft(int i, int j);

  boolean equalRightRight(int i, int j);

  boolean equalLeftRight(int i, int j);
}
