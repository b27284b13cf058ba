package com.miratra.core.io;

/**
 * A process could not be started.
 */
public class ProcessException extends Exception
{
    public ProcessException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
