/*
 * Returns a new Log on each call, tagged with the given name.
 */
package nortania;

public final class LogFactory
{
    public static Log getLog(String name)
    {
        return new Log(name);
    }
}
