package nortania;

import org.eclipse.swt.widgets.Composite;

/**
 * A window that shows non-modal notices inside itself, stacked in its notice area.
 */
public interface NoticeHost extends NoticeLocation
{
    Composite getNoticeArea();
}
