package nortania;

/**
 * Passes each failed assertion and exception to both of its handlers, the first one first.
 */
public final class AssertionHandlerPair implements AssertionHandler
{
  private final AssertionHandler first;
  private final AssertionHandler second;

  public AssertionHandlerPair(final AssertionHandler first, final AssertionHandler second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public void handleAssertion(final String message, final Throwable exception)
  {
    first.handleAssertion(message, exception);
    second.handleAssertion(message, exception);
  }

  @Override
  public void handleException(final String message, final Throwable exception)
  {
    first.handleException(message, exception);
    second.handleException(message, exception);
  }
}
