/*
 * Reads notice-links.properties, found next to this class, on each load() and hands out label and
 * URL pairs by link name.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The links notices offer, read from the resource notice-links.properties: name.label and
 * name.url per link.
 */
public final class NoticeLinks
{
    private final Properties links = new Properties();

    public static NoticeLinks load()
    {
        final NoticeLinks result = new NoticeLinks();
        try (InputStream in = NoticeLinks.class.getResourceAsStream("notice-links.properties"))
        {
            result.links.load(in);
        }
        catch (IOException e)
        {
            throw new WrappedException(e);
        }
        return result;
    }

    public NoticeLink get(String name)
    {
        // A name missing from the file gives a link whose label and URL are null, and no error is
        // raised.
        return new NoticeLink(this.links.getProperty(name + ".label"), this.links.getProperty(name + ".url"));
    }
}
