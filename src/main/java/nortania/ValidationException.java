package nortania;

/**
 * Input that a dialog refuses; the message tells the user what to change.
 */
public class ValidationException extends Exception
{
    public ValidationException(String message)
    {
        super(message);
    }
}
