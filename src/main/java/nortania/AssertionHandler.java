/*
 * Receives failed assertions and unexpected exceptions, each with a message.
 */
package nortania;

public interface AssertionHandler
{
  void handleAssertion(String message, Throwable exception);

  void handleException(String message, Throwable exception);
}
