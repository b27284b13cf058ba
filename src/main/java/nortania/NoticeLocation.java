package nortania;

import org.eclipse.swt.widgets.Shell;

/**
 * Where a notice appears: over this shell, in a window of its own.
 */
public interface NoticeLocation
{
    Shell getShell();
}
