package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools of the settings: tools.1.name, tools.1.command, tools.1.parameters, tools.1.pattern,
 * then tools.2..., up to the first number without a name.
 */
public class ToolRegistry
{
    public List<Tool> getTools()
    {
        final List<Tool> tools = new ArrayList<>();
        for (int i = 1; Settings.getString("tools." + i + ".name", null) != null; i++)
        {
            final String prefix = "tools." + i + ".";
            tools.add(new Tool(Settings.getString(prefix + "name", null), Settings.getString(prefix + "command", null),
                Settings.getString(prefix + "parameters", null), Settings.getString(prefix + "pattern", null)));
        }
        return tools;
    }

    /**
     * The first tool whose pattern matches the file name, or null.
     */
    public OpenTool findTool(String fileName)
    {
        for (final Tool tool : getTools())
        {
            if (tool.matches(fileName))
            {
                return tool;
            }
        }
        return null;
    }
}
