/*
 * Tells whether a date lies more than a given number of days in the past.
 */
package nortania;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class DateUtil
{
    public static boolean isOlderThanDays(Date date, int days)
    {
        // Strictly greater: a date exactly 7 days old with days 7 gives false.
        return System.currentTimeMillis() - date.getTime() > TimeUnit.DAYS.toMillis(days);
    }
}
