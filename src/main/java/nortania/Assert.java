package nortania;

public final class Assert
{
  /**
   * A false condition is reported to the Preconditions handler; the caller goes on.
   */
  public static void isTrue(final boolean condition)
  {
    if (!condition) Preconditions.getHandler().handleAssertion("Assertion failed", new AssertionError("Assertion failed"));
  }
}
