/*
 * Wraps a DateFormat so one instance can be shared by threads, since DateFormat objects are not
 * synchronized.
 */
package nortania;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Date;

public final class DateFormats
{
    /**
     * A format usable from several threads at once: each thread formats with its own copy.
     */
    public static DateFormat threadSafe(DateFormat format)
    {
        // Each thread clones the given format on its first use; later changes to that format do
        // not reach copies already made.
        final ThreadLocal<DateFormat> copies = ThreadLocal.withInitial(() -> (DateFormat) format.clone());
        return new DateFormat()
        {
            @Override
            public StringBuffer format(Date date, StringBuffer target, FieldPosition position)
            {
                return copies.get().format(date, target, position);
            }

            @Override
            public Date parse(String source, ParsePosition position)
            {
                return copies.get().parse(source, position);
            }
        };
    }
}
