/*
 * Writes assertion failures and reported exceptions alike to standard error: the message first,
 * then the stack trace if there is one.
 */
package nortania;

/**
 * Prints the message and the stack trace to stderr.
 */
public class DefaultAssertionHandler implements AssertionHandler
{
  @Override
  public void handleAssertion(final String message, final Throwable exception)
  {
    print(message, exception);
  }

  @Override
  public void handleException(final String message, final Throwable exception)
  {
    print(message, exception);
  }

  private static void print(final String message, final Throwable exception)
  {
    System.err.println(message);
    // exception may be null, and then only the message is printed.
    if (exception != null) exception.printStackTrace();
  }
}
