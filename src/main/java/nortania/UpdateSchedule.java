package nortania;

import java.net.URL;

/**
 * The URL to fetch updates from, the absolute time in ms from which on, and the window in seconds
 * that a random part of the delay is taken from.
 */
public final class UpdateSchedule
{
    private final URL url;
    private final long offset;
    private final int windowSeconds;

    public UpdateSchedule(URL url, long offset, int windowSeconds)
    {
        this.url = url;
        this.offset = offset;
        this.windowSeconds = windowSeconds;
    }

    public URL getUrl()
    {
        return this.url;
    }

    public long getOffset()
    {
        return this.offset;
    }

    public int getWindowSeconds()
    {
        return this.windowSeconds;
    }
}
