/*
 * Items keep the order they are added, which is menu order. A separator is an item with no key,
 * section or submenu; a section item holds only a name; a submenu item takes its label from the
 * submenu's title. Actions are resolved through the item's ActionSource each time getAction is
 * called.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * A menu: action items, separators, submenus and named sections filled when the menu shows.
 */
public class MenuDefinition
{
    final String title;
    final List<Item> items = new ArrayList<>();

    public MenuDefinition(String title)
    {
        this.title = title;
    }

    public Item addItem(ActionKey key, LabelSource labels, ActionSource actions)
    {
        final Item item = new Item(key, labels.getLabel(key), actions);
        // Only addItem takes accelerators, from the LabelSource; the default there is none.
        item.accelerators = labels.getAccelerators(key);
        this.items.add(item);
        return item;
    }

    public Item addLabeledItem(ActionKey key, String label, ActionSource actions)
    {
        final Item item = new Item(key, label, actions);
        this.items.add(item);
        return item;
    }

    public Item addAction(ActionKey key, ActionSource actions, AppWindow window)
    {
        // The label comes from the key itself rather than a LabelSource.
        return addLabeledItem(key, key.getLabel(), actions);
    }

    public void addSeparator()
    {
        // All null, which createItem turns into a separator.
        this.items.add(new Item(null, null, null));
    }

    public void addSection(String name)
    {
        final Item item = new Item(null, null, null);
        // Only the name is kept; its items come from the builder's supplier of that name when the
        // menu shows.
        item.section = name;
        this.items.add(item);
    }

    public void addSubmenu(MenuDefinition menu)
    {
        final Item item = new Item(null, menu.title, null);
        item.submenu = menu;
        this.items.add(item);
    }

    public static final class Item
    {
        final ActionKey key;
        final ActionSource actions;
        String label;
        String tooltip;
        Image image;
        /**
         * An empty default means no shortcut text and no accelerator.
         */
        int[] accelerators = new int[0];
        MenuDefinition submenu;
        String section;

        Item(ActionKey key, String label, ActionSource actions)
        {
            this.key = key;
            this.label = label;
            this.actions = actions;
        }

        public Item setPresentation(Image image, String label, String tooltip)
        {
            this.image = image;
            // Replaces the label given at creation; the menu shows this one.
            this.label = label;
            this.tooltip = tooltip;
            return this;
        }

        BaseAction getAction()
        {
            // Null when the item has no ActionSource; the source itself may also return null for
            // its key.
            return this.actions != null ? this.actions.getAction(this.key) : null;
        }
    }
}
