/*
 * Defines the four view settings of the merge window as Toggle actions backed by Settings keys,
 * plus the label and tooltip text shown for each. Each context method wraps one toggle in a new
 * ActionContext under its EditorActions key, so whatever is bound to that key runs the toggle.
 * Running a toggle writes the opposite of its stored value and then calls its listeners, which can
 * read the new state through isSelected.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * The view options of the merge window, each a toggle kept in the settings with a context of
 * its own.
 */
public final class ViewOptions
{
    /**
     * Only syntax highlighting starts switched on; the other three toggles default to false until
     * their key is written.
     */
    public static final Toggle IGNORE_WHITESPACE = new Toggle("view.ignoreWhitespace", false);
    public static final Toggle SHOW_WHITESPACE = new Toggle("view.showWhitespace", false);
    public static final Toggle WORD_WRAP = new Toggle("view.wordWrap", false);
    public static final Toggle SYNTAX_HIGHLIGHTING = new Toggle("view.syntaxHighlighting", true);

    /**
     * Each call builds a separate ActionContext, so two callers never share one.
     */
    public static ActionContext ignoreWhitespaceContext()
    {
        return IGNORE_WHITESPACE.context(EditorActions.IGNORE_WHITESPACE);
    }

    public static ActionContext showWhitespaceContext(boolean compact)
    {
        return SHOW_WHITESPACE.context(EditorActions.SHOW_WHITESPACE);
    }

    public static ActionContext wordWrapContext(boolean compact)
    {
        return WORD_WRAP.context(EditorActions.WORD_WRAP);
    }

    public static ActionContext syntaxHighlightingContext(boolean compact)
    {
        return SYNTAX_HIGHLIGHTING.context(EditorActions.SYNTAX_HIGHLIGHTING);
    }

    public static String ignoreWhitespaceLabel()
    {
        return "Ignore Whitespace";
    }

    public static String ignoreWhitespaceTooltip(boolean compact)
    {
        return "Ignore differences in whitespace.";
    }

    /**
     * When compact is true a shorter label is returned, for example "Whitespace" instead of "Show
     * Whitespace".
     */
    public static String showWhitespaceLabel(boolean compact)
    {
        return compact ? "Whitespace" : "Show Whitespace";
    }

    public static String showWhitespaceTooltip(boolean compact)
    {
        return "Show spaces and tabs.";
    }

    public static String wordWrapLabel(boolean compact)
    {
        return compact ? "Wrap" : "Word Wrap";
    }

    public static String wordWrapTooltip(boolean compact)
    {
        return "Wrap long lines.";
    }

    public static String syntaxHighlightingLabel(boolean compact)
    {
        return compact ? "Syntax" : "Syntax Highlighting";
    }

    public static String syntaxHighlightingTooltip(boolean compact)
    {
        return "Colour the text by its syntax.";
    }

    /**
     * A setting that the menu shows as a check item; running it flips the setting and tells the
     * listeners.
     */
    public static final class Toggle extends BaseAction
    {
        private final String key;
        private final boolean def;
        private final List<Runnable> listeners = new ArrayList<>();

        Toggle(String key, boolean def)
        {
            this.key = key;
            this.def = def;
        }

        /**
         * Reads the key through Settings.getBoolean with def passed as the default value.
         */
        public boolean isSelected()
        {
            return Settings.getBoolean(this.key, this.def);
        }

        public void addListener(Runnable listener)
        {
            this.listeners.add(listener);
        }

        public void removeListener(Runnable listener)
        {
            this.listeners.remove(listener);
        }

        /**
         * Reads the current value, writes its negation as the string "true" or "false", then
         * notifies the listeners; running twice restores the original value.
         */
        @Override
        protected void execute()
        {
            Settings.setString(this.key, String.valueOf(!isSelected()));
            // Iterates over a copy, so a listener may add or remove listeners while being called
            // without disturbing this loop.
            new ArrayList<>(this.listeners).forEach(Runnable::run);
        }

        /**
         * Registers this toggle as the only action in the new context, under the given key.
         */
        ActionContext context(ActionKey actionKey)
        {
            final ActionContext context = new ActionContext();
            context.register(actionKey, this);
            return context;
        }
    }
}
