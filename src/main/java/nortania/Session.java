package nortania;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.jetbrains.annotations.Nullable;

/**
 * The HTTP settings of update downloads, and the update URL that the sources of a control file are
 * resolved against (they lie beside it).
 */
public class Session
{
    private final URL updateUrl;

    public Session(@Nullable URL updateUrl)
    {
        this.updateUrl = updateUrl;
    }

    @Nullable
    public URL getUpdateUrl()
    {
        return this.updateUrl;
    }

    URLConnection open(URL url) throws IOException
    {
        final URLConnection connection = url.openConnection();
        connection.setConnectTimeout(30_000);
        connection.setReadTimeout(60_000);
        connection.setUseCaches(false);
        connection.setRequestProperty("User-Agent", AppInfo.getName() + "/" + ReleaseInfo.getInstance().getBuildNumber());
        return connection;
    }
}
