package nortania;

/**
 * A tool as the Command menu names it.
 */
public class Tool extends OpenTool
{
    Tool(String name, String command, String parameters, String pattern)
    {
        super(name, command, parameters, pattern);
    }
}
