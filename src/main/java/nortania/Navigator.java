package nortania;

import java.nio.file.Path;

/**
 * What shows a location and can be sent to another.
 */
public interface Navigator
{
    void navigateTo(FileLocation location);

    /**
     * In the background, the listing is read off the UI thread before it shows.
     */
    void navigateToRemote(RemoteLocation location, boolean background);

    void navigateToPath(Path directory);
}
