/*
 * Keeps one definition per key, built fluently, e.g. define(key, label).inCategory(c).withKey(mod,
 * code), and answers label and accelerator lookups. Keys without a definition fall back to their
 * own label and to no accelerators. Defining a key again replaces its earlier definition.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels, categories and key bindings of actions.
 */
public class ActionDefinitions implements LabelSource
{
    protected final Map<ActionKey, Definition> definitions = new HashMap<>();

    public Definition define(ActionKey key, String label)
    {
        final Definition definition = new Definition(label);
        this.definitions.put(key, definition);
        return definition;
    }

    @Override
    public String getLabel(ActionKey key)
    {
        final Definition definition = this.definitions.get(key);
        return definition != null ? definition.label : key.getLabel();
    }

    @Override
    public int[] getAccelerators(ActionKey key)
    {
        final Definition definition = this.definitions.get(key);
        return definition != null ? definition.accelerators : new int[0];
    }

    public static final class Definition
    {
        final String label;
        String category;
        /**
         * Empty until withKeys runs, so getAccelerators never returns null.
         */
        int[] accelerators = new int[0];

        Definition(String label)
        {
            this.label = label;
        }

        public Definition inCategory(String category)
        {
            this.category = category;
            return this;
        }

        public Definition withKey(int modifiers, int key)
        {
            return withKeys(modifiers, key);
        }

        /**
         * Pairs of modifier mask and key code.
         */
        public Definition withKeys(int... pairs)
        {
            // An odd last value has no partner and is dropped: withKeys(a, b, c) makes one
            // accelerator.
            this.accelerators = new int[pairs.length / 2];
            for (int i = 0; i < this.accelerators.length; i++)
            {
                // SWT accelerators combine the modifier mask and the key code by OR, e.g. SWT.MOD1
                // | 'S'.
                this.accelerators[i] = pairs[2 * i] | pairs[2 * i + 1];
            }
            return this;
        }
    }
}
