/*
 * Maps text ranges to integer ids, numbered from 0 in first-seen order, so that ranges equal under
 * the TextOptions share an id. A single reusable lookup key is re-pointed for each query, and a
 * new InternedToken is stored only for text not seen before.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

public final class TokenInterner
{
  private final Map<InternedToken, InternedToken> internTable;
  private final TextOptions options;
  private final InternedToken lookupKey;
  private int nextId;

  public TokenInterner(TextOptions options)
  {
    this.internTable = new HashMap<>();
    this.options = options;
    this.lookupKey = new InternedToken(options);
  }

  public int intern(final String text, final int start, final int end)
  {
    lookupKey.setText(text, start, end);
    InternedToken token = this.internTable.get(lookupKey);

    if (token == null)
    {
      Assert.isTrue(nextId < Integer.MAX_VALUE);
      token = new InternedToken(text, start, end, this.options);
      token.id = nextId;
      this.internTable.put(token, token);
      nextId++;
    } else
    {
      // The stored token must never be the shared key, because setText changes that key on every
      // call.
      Assert.isTrue(token != lookupKey);
      Assert.isTrue(token.count < Integer.MAX_VALUE);
      // count records repeats only; a line seen once keeps count 0.
      token.count++;
    }

    return token.id;
  }

  public int size()
  {
    return nextId;
  }
}
