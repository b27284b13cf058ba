package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;

/**
 * Where update data lies, and the build resource that names this build.
 */
public final class UpdatePaths
{
    public static BuildInfo loadBuildInfo(String resource)
    {
        final Properties properties = new Properties();
        try (InputStream in = UpdatePaths.class.getResourceAsStream(resource))
        {
            if (in == null)
            {
                throw new IOException("Missing resource " + resource);
            }
            properties.load(in);
            return new BuildInfo(Integer.parseInt(properties.getProperty("build.number").trim()),
                new SimpleDateFormat("yyyy-MM-dd HH:mm Z", Locale.US).parse(properties.getProperty("build.date").trim()),
                properties.getProperty("build.name").trim());
        }
        catch (IOException | ParseException | RuntimeException e)
        {
            throw new WrappedException(e);
        }
    }
}
