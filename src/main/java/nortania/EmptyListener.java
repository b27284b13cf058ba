/*
 * No-op ContentListener that ignores every change and reset notification.
 */
package nortania;

final class EmptyListener implements ContentListener
{
    @Override
    public void onChange(ContentEvent event, ContentInfo info)
    {
    }

    @Override
    public void onReset()
    {
    }
}
