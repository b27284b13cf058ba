package nortania;

/**
 * An error after which the program cannot go on: it is logged and the program exits.
 */
public class FatalError extends Error
{
}
