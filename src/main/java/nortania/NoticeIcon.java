package nortania;

import org.eclipse.swt.SWT;

/**
 * The system image a notice shows beside its text.
 */
public enum NoticeIcon
{
    INFORMATION(SWT.ICON_INFORMATION),
    WARNING(SWT.ICON_WARNING),
    ERROR(SWT.ICON_ERROR);

    final int systemImage;

    NoticeIcon(int systemImage)
    {
        this.systemImage = systemImage;
    }
}
