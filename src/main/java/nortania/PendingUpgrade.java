package nortania;

import java.util.Date;

/**
 * A fetched build that waits for an upgrade of the installation.
 */
public record PendingUpgrade(String versionLabel, int build, Date date)
{
}
