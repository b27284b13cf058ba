/*
 * An immutable value for one change between two line sequences: a type string plus inclusive start
 * and end lines on the left and the right.
 */
package nortania;

/**
 * Line ranges of one change; ends are inclusive, and an empty side ends one before its start.
 */
public final class DiffChunk
{
  private final String type;
  private final int leftStart;
  private final int leftEnd;
  private final int rightStart;
  private final int rightEnd;

  public DiffChunk(final String type, final int leftStart, final int leftEnd, final int rightStart, final int rightEnd)
  {
    this.type = type;
    this.leftStart = leftStart;
    this.leftEnd = leftEnd;
    this.rightStart = rightStart;
    this.rightEnd = rightEnd;
  }

  public String getType()
  {
    return type;
  }

  public int getLeftStart()
  {
    return leftStart;
  }

  public int getLeftEnd()
  {
    return leftEnd;
  }

  public int getRightStart()
  {
    return rightStart;
  }

  public int getRightEnd()
  {
    return rightEnd;
  }

  @Override
  public String toString()
  {
    // A chunk of type "c" with left 3..5 and right 3..4 prints "c 3..5/3..4".
    return type + " " + leftStart + ".." + leftEnd + "/" + rightStart + ".." + rightEnd;
  }
}
