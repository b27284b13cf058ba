/*
 * A checked exception signalling cancellation, carrying only a message.
 */
package nortania;

public class CancelledException extends Exception
{
    public CancelledException(String message)
    {
        super(message);
    }
}
