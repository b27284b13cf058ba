package nortania;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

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

    /**
     * With networking.https.useSystemCAs set on Windows, HTTPS trusts the certificate authorities
     * of the system.
     */
    URLConnection open(URL url) throws IOException
    {
        final URLConnection connection = url.openConnection();
        connection.setConnectTimeout(30_000);
        connection.setReadTimeout(60_000);
        connection.setUseCaches(false);
        connection.setRequestProperty("User-Agent", AppInfo.getName() + "/" + ReleaseInfo.getInstance().getBuildNumber());
        if (connection instanceof HttpsURLConnection https && Settings.getBoolean("networking.https.useSystemCAs", false) && Platform.isWindows())
        {
            try
            {
                final KeyStore keyStore = KeyStore.getInstance("Windows-ROOT");
                keyStore.load(null, null);
                final TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(keyStore);
                final SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, trust.getTrustManagers(), null);
                https.setSSLSocketFactory(context.getSocketFactory());
            }
            catch (GeneralSecurityException e)
            {
                throw new IOException("Cannot use the system's certificate authorities: " + e.getMessage(), e);
            }
        }
        return connection;
    }
}
