package nortania;

import java.nio.file.Path;

import org.eclipse.swt.graphics.Image;

/**
 * Builds the dialog that reports a logged throwable.
 */
public interface ErrorDialogFactory
{
    ErrorDialog create(Path logFile, String instructions, Image icon);
}
