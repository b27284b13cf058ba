/*
 * Validation failure carrying a fixed message asking for a valid path.
 */
package nortania;

public class InvalidInputException extends ValidationException
{
    public InvalidInputException()
    {
        super("Please enter a valid path.");
    }
}
