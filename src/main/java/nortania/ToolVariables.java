package nortania;

import java.util.Map;

/**
 * The variables a tool's command and parameters may name as ${name}.
 */
public enum ToolVariables
{
    FILE("file");

    private final String name;

    ToolVariables(String name)
    {
        this.name = name;
    }

    public void fill(String value, Map<String, String> values)
    {
        values.put(this.name, value);
    }
}
