/*
 * Receives an operation's outcome, either a result or an error.
 */
package nortania;

public interface ResultCallback
{
    void succeed(Object result);

    void fail(Object error);
}
