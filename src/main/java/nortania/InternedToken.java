/*
 * Holds a string range together with its hash under TextOptions, so two tokens are equal when
 * their ranges match after the options' normalization. TokenInterner uses instances as hash-map
 * keys and stores an id and a repeat count in the package-visible fields.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class InternedToken
{
  private final TextOptions options;
  private String text;
  private int hash;
  private int start;
  private int end;
  int id;
  int count;

  protected InternedToken(@NotNull TextOptions options)
  {
    this.options = options;
  }

  protected InternedToken(final @NotNull String text, final int start, final int end, @NotNull TextOptions options)
  {
    this.options = options;
    setText(text, start, end);
  }

  @Override
  public boolean equals(final Object obj)
  {
    if (obj == null || obj.getClass() != getClass()) return false;
    InternedToken other = (InternedToken) obj;
    // Differing hashes settle inequality before the costlier range comparison, which may normalize
    // both substrings.
    if (other.hash != this.hash) return false;
    return options.rangesEqual(text, start, end, other.text, other.start, other.end);
  }

  @Override
  public int hashCode()
  {
    return hash;
  }

  void setText(final @NotNull String text, final int start, final int end)
  {
    this.text = text;
    // The hash is computed once here, so changing text, start or end in any other way would leave
    // the hash stale.
    this.hash = this.options.hashRange(text, start, end);
    this.start = start;
    this.end = end;
  }
}
