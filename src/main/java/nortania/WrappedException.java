/*
 * Unchecked exception whose only content is the throwable it wraps as its cause.
 */
package nortania;

public class WrappedException extends RuntimeException
{
    public WrappedException(Throwable cause)
    {
        super(cause);
    }
}
