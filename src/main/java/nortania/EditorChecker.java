/*
 * Declares a check on an input editor that signals failure by throwing ValidationException.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface EditorChecker
{
    void checkEditor(@NotNull InputEditor editor) throws ValidationException;
}
