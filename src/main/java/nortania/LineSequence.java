package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Lines of a text without their terminators (LF, CR LF or CR); a final terminator ends the last
 * line rather than starting an empty one.
 */
public final class LineSequence
{
  private final String[] lines;

  public LineSequence(final @NotNull String text)
  {
    final List<String> list = new ArrayList<>();
    int start = 0;
    for (int i = 0; i < text.length(); i++)
    {
      final char ch = text.charAt(i);
      if (ch != '\n' && ch != '\r') continue;
      list.add(text.substring(start, i));
      if (ch == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') i++;
      start = i + 1;
    }
    if (start < text.length()) list.add(text.substring(start));
    this.lines = list.toArray(new String[0]);
  }

  public String getLine(final int index)
  {
    return lines[index];
  }

  public int getLineCount()
  {
    return lines.length;
  }
}
