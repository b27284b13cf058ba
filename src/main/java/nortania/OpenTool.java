package nortania;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A configured tool: a program, its parameters, and the file names it opens. Open uses it for the
 * files its pattern matches, and the Command menu lists it as a Tool.
 */
public class OpenTool
{
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{(\\w+)}");

    private final String name;
    private final String command;
    private final String parameters;
    private final String pattern;

    OpenTool(String name, String command, String parameters, String pattern)
    {
        this.name = name;
        this.command = command;
        this.parameters = parameters;
        this.pattern = pattern;
    }

    public ActionKey getKey()
    {
        return new Key(this.name);
    }

    public String getName()
    {
        return this.name;
    }

    public String getCommand()
    {
        return this.command;
    }

    public String getParameters()
    {
        return this.parameters;
    }

    /**
     * Whether the glob pattern matches the file name; a tool without pattern opens nothing.
     */
    boolean matches(String fileName)
    {
        try
        {
            return this.pattern != null && FileSystems.getDefault().getPathMatcher("glob:" + this.pattern).matches(Path.of(fileName));
        }
        catch (PatternSyntaxException | InvalidPathException e)
        {
            return false;
        }
    }

    /**
     * The command followed by the parameters split into arguments (double or single quotes keep
     * spaces), each with its ${name} variables replaced through the resolver.
     */
    public String[] buildCommandLine(Function<String, String> resolver) throws IOException
    {
        if (this.command == null || this.command.isBlank())
        {
            throw new IOException("The tool '" + this.name + "' has no command.");
        }
        final List<String> args = new ArrayList<>();
        args.add(this.command.trim());
        final String text = this.parameters != null ? this.parameters : "";
        final StringBuilder arg = new StringBuilder();
        boolean inArg = false;
        char quote = 0;
        for (final char c : text.toCharArray())
        {
            if (quote != 0)
            {
                if (c == quote) quote = 0;
                else arg.append(c);
            }
            else if (c == '"' || c == '\'')
            {
                quote = c;
                inArg = true;
            }
            else if (Character.isWhitespace(c))
            {
                if (inArg) args.add(arg.toString());
                arg.setLength(0);
                inArg = false;
            }
            else
            {
                arg.append(c);
                inArg = true;
            }
        }
        if (quote != 0)
        {
            throw new IOException("A closing quote (" + quote + ") is missing.");
        }
        if (inArg)
        {
            args.add(arg.toString());
        }
        final String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++)
        {
            final Matcher matcher = VARIABLE.matcher(args.get(i));
            result[i] = matcher.replaceAll(m ->
            {
                final String value = resolver.apply(m.group(1));
                return Matcher.quoteReplacement(value != null ? value : m.group());
            });
        }
        return result;
    }

    /**
     * Tools are told apart by their name.
     */
    record Key(String name) implements ActionKey
    {
        @Override
        public String getLabel()
        {
            return "Tool: " + this.name;
        }
    }
}
