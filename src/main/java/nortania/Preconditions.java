package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the handler that failed assertions and unexpected exceptions are reported to.
 */
public final class Preconditions
{
  private static volatile AssertionHandler handler = new DefaultAssertionHandler();

  public static void setHandler(final @NotNull AssertionHandler handler)
  {
    Preconditions.handler = handler;
  }

  public static @NotNull AssertionHandler getHandler()
  {
    return handler;
  }
}
