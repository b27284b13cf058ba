/*
 * Defines how text is compared. normalize optionally collapses or trims inline whitespace,
 * lowercases, and normalizes a trailing line ending, and hashRange, rangesEqual and
 * equalsNormalized all compare text after that normalization. When every option is off, hashRange
 * and rangesEqual read the raw range directly; otherwise they normalize the substring first, so
 * text that is equal after normalization hashes equally.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class TextOptions
{
  private final boolean collapseWhitespace;
  private final boolean trimWhitespace;
  private final boolean ignoreCase;
  private final boolean normalizeLineEnds;

  public
  TextOptions(final boolean collapseWhitespace, final boolean trimWhitespace, final boolean ignoreCase, final boolean normalizeLineEnds)
  {
    this.collapseWhitespace = collapseWhitespace;
    this.trimWhitespace = trimWhitespace;
    this.ignoreCase = ignoreCase;
    this.normalizeLineEnds = normalizeLineEnds;
  }

  public String normalize(String text)
  {
    if (this.collapseWhitespace || this.trimWhitespace) text = collapse(text, this.collapseWhitespace, this.trimWhitespace);
    if (this.ignoreCase) text = text.toLowerCase();

    if (!this.normalizeLineEnds) return text;

    // a trailing line ending that contains a CR is replaced by a single LF

    int end = text.length();
    boolean trailingCr = false;
    boolean trailingLf = false;

    // Walks back over the trailing CR and LF characters; the asserts allow at most one of each.
    // "a\r\n" stops at end 1 with both flags set and becomes "a\n", while "a\n" stays unchanged
    // because it has no CR.
    while (end > 0)
    {
      final char ch = text.charAt(end - 1);
      if (ch == '\r')
      {
        Assert.isTrue(!trailingCr);
        trailingCr = true;
      }
      else if (ch == '\n')
      {
        Assert.isTrue(!trailingLf);
        trailingLf = true;
      }
      else
      {
        break;
      }
      end--;
    }

    if (trailingCr) text = text.substring(0, end) + "\n";

    return text;
  }

  public int hashRange(String text, int start, int end)
  {
    if (this.collapseWhitespace || this.trimWhitespace || this.ignoreCase || this.normalizeLineEnds)
    {
      text = normalize(text.substring(start, end));
      start = 0;
      end = text.length();
    }

    // A 31-based polynomial hash over the range. For example "ab" gives 97 * 31 + 98 = 3105.
    int hash = 0;
    for (int i = start; i < end; i++)
    {
      hash = hash * 31 + text.charAt(i);
    }
    return hash;
  }

  public boolean rangesEqual(String s1, int i1, int j1, String s2, int i2, int j2)
  {
    if (this.collapseWhitespace || this.trimWhitespace || this.ignoreCase || this.normalizeLineEnds)
    {
      s1 = normalize(s1.substring(i1, j1));
      s2 = normalize(s2.substring(i2, j2));

      i1 = 0;
      j1 = s1.length();
      i2 = 0;
      j2 = s2.length();
    }

    // Lengths are compared first, so the character loop never reads past either range.
    final int n = j1 - i1;
    if (n != j2 - i2) return false;

    for (int i = 0; i < n; i++)
    {
      if (s1.charAt(i1 + i) != s2.charAt(i2 + i)) return false;
    }

    return true;
  }

  public boolean equalsNormalized(final String s1, final String s2)
  {
    final String t1 = normalize(s1);
    final String t2 = normalize(s2);
    return t1.equals(t2);
  }

  private @NotNull static String collapse(final @NotNull String text, final boolean collapseAll, final boolean trimEnds)
  {
    // The trailing CR and LF are set aside here and appended again after the whitespace handling.
    int n = text.length();
    // A trailing line ending is set aside, so the whitespace before it counts as the end.
    while (n > 0 && (text.charAt(n - 1) == '\r' || text.charAt(n - 1) == '\n')) n--;
    final StringBuilder sb = new StringBuilder(n);

    // start and end record the first and last non-whitespace positions of the input, which the
    // trim-only branch uses.
    int start = -1;
    int end = -1;
    boolean pendingSpace = false;

    for (int i = 0; i < n; i++)
    {
      final char ch = text.charAt(i);
      final boolean whitespace = isInlineWhitespace(ch);

      if (!whitespace)
      {
        if (start == -1) start = i;
        end = i;
      }

      // When collapsing, each whitespace run becomes a single pending space that is written only
      // when a non-space character follows.
      if (whitespace && collapseAll)
      {
        pendingSpace = true;
        continue;
      }

      if (pendingSpace)
      {
        // With trimming, a pending space before any output is dropped, which removes leading
        // whitespace.
        if (!trimEnds || sb.length() > 0)
        {
          sb.append(' ');
        }
        pendingSpace = false;
      }

      sb.append(ch);
    }

    // A trailing whitespace run stays as one space only when trimming is off. So " a  b " becomes
    // "a b" with collapse and trim, and " a b " with collapse alone.
    if (pendingSpace && !trimEnds)
    {
      sb.append(' ');
    }

    String result = sb.toString();

    // Without collapsing, sb holds every character before n, so input positions are also valid in
    // sb. "  ab " becomes "ab", and an all-whitespace line is left as it is.
    if (trimEnds && !collapseAll)
    {
      result = start < 0 ? result : result.substring(start, end + 1);
    }

    return result + text.substring(n);
  }

  private static boolean isInlineWhitespace(final char ch)
  {
    // CR and LF are excluded, so line breaks inside the text are copied verbatim rather than
    // collapsed.
    return ch != '\r' && ch != '\n' && Character.isWhitespace(ch);
  }
}
