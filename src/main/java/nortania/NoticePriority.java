package nortania;

/**
 * How urgent a notice is; a notice without an icon of its own shows its priority's icon.
 */
public enum NoticePriority
{
    INFO(NoticeIcon.INFORMATION),
    WARNING(NoticeIcon.WARNING),
    ERROR(NoticeIcon.ERROR);

    final NoticeIcon icon;

    NoticePriority(NoticeIcon icon)
    {
        this.icon = icon;
    }
}
