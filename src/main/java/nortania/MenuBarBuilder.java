/*
 * Menu definitions are collected while open, then complete() seals the list; build() needs it
 * sealed and returns a flat map from key to label. realize() turns each definition into a cascade
 * of the shell's bar. Fixed items are created once. Each time a menu shows, its section items are
 * disposed, rebuilt from the current suppliers and inserted in place, and every action item's
 * enabled and check state is refreshed from its action.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * Collects the menus of a window and turns them into its SWT menu bar. Items are enabled while
 * their handler is; sections are filled each time their menu shows.
 */
public class MenuBarBuilder
{
    private final List<MenuDefinition> menus = new ArrayList<>();
    private final Map<String, Supplier<List<ActionKey>>> sections = new HashMap<>();
    /**
     * add asserts it is false and build asserts it is true, so complete() must be called between
     * them.
     */
    private boolean complete;

    public void add(MenuDefinition menu)
    {
        Assert.isTrue(!this.complete);
        this.menus.add(menu);
    }

    public void complete()
    {
        this.complete = true;
    }

    public void setSection(String name, Supplier<List<ActionKey>> keys)
    {
        // A later call with the same name replaces the supplier; it is read only when a menu
        // shows, so it may be set after realize.
        this.sections.put(name, keys);
    }

    /**
     * The labels of all items by key, in menu order.
     */
    public Map<ActionKey, String> build(ActionSource actions, LabelSource labels)
    {
        Assert.isTrue(this.complete);
        final Map<ActionKey, String> result = new LinkedHashMap<>();
        for (final MenuDefinition menu : this.menus)
        {
            collectLabels(menu, result);
        }
        return result;
    }

    /**
     * Recurses into submenus so all keys land in one map; separators and sections have no key and
     * are skipped. A repeated key keeps its first position but takes the last label.
     */
    private static void collectLabels(MenuDefinition menu, Map<ActionKey, String> result)
    {
        for (final MenuDefinition.Item item : menu.items)
        {
            if (item.submenu != null)
            {
                collectLabels(item.submenu, result);
            }
            else if (item.key != null)
            {
                result.put(item.key, item.label);
            }
        }
    }

    /**
     * Sets the menu bar of the shell; section items take their label from the resolver and their
     * handler from the given actions.
     */
    public Menu realize(Shell shell, ActionSource sectionActions, LabelResolver sectionLabels)
    {
        final Menu bar = new Menu(shell, SWT.BAR);
        for (final MenuDefinition menu : this.menus)
        {
            final MenuItem cascade = new MenuItem(bar, SWT.CASCADE);
            cascade.setText(menu.title);
            cascade.setMenu(createMenu(shell, menu, sectionActions, sectionLabels));
        }
        shell.setMenuBar(bar);
        return bar;
    }

    private Menu createMenu(Shell shell, MenuDefinition definition, ActionSource sectionActions, LabelResolver sectionLabels)
    {
        final Menu menu = new Menu(shell, SWT.DROP_DOWN);
        // Owned by this one menu and captured by its Show listener, so each show can dispose the
        // previous fill.
        final List<MenuItem> sectionItems = new ArrayList<>();
        for (final MenuDefinition.Item item : definition.items)
        {
            if (item.submenu != null)
            {
                final MenuItem cascade = new MenuItem(menu, SWT.CASCADE);
                cascade.setText(item.label);
                cascade.setMenu(createMenu(shell, item.submenu, sectionActions, sectionLabels));
            }
            else if (item.section == null)
            {
                // Fixed items are appended now with index -1; sections stay empty until the menu
                // shows.
                createItem(menu, item, -1);
            }
        }
        menu.addListener(SWT.Show, e ->
        {
            // Old section items go first, so the indices counted below refer to the fixed items
            // only.
            sectionItems.forEach(MenuItem::dispose);
            sectionItems.clear();
            // Counts fixed items to find insertion points: for Open, a section with two keys, then
            // Exit, the section items go to 1 and 2, and Exit moves to 3.
            int index = 0;
            for (final MenuDefinition.Item item : definition.items)
            {
                // A section with no supplier contributes nothing and does not advance the index.
                if (item.section != null && this.sections.containsKey(item.section))
                {
                    for (final ActionKey key : this.sections.get(item.section).get())
                    {
                        // Built without accelerators, so section items show no shortcut.
                        final MenuDefinition.Item sectionItem = new MenuDefinition.Item(key, sectionLabels.getLabel(key), sectionActions);
                        sectionItems.add(createItem(menu, sectionItem, index++));
                    }
                }
                else if (item.section == null)
                {
                    index++;
                }
            }
            // Only action items carry an Item as data; separators and cascades are skipped.
            for (final MenuItem menuItem : menu.getItems())
            {
                if (menuItem.getData() instanceof MenuDefinition.Item item)
                {
                    final BaseAction action = item.getAction();
                    // The action is looked up afresh, so the enabled state follows the handler the
                    // source returns now.
                    menuItem.setEnabled(action != null && action.isEnabled());
                    if (action instanceof ViewOptions.Toggle toggle)
                    {
                        menuItem.setSelection(toggle.isSelected());
                    }
                }
            }
        });
        return menu;
    }

    private static MenuItem createItem(Menu menu, MenuDefinition.Item item, int index)
    {
        if (item.key == null)
        {
            // An item without a key is a separator, inserted at the index when one is given.
            return index < 0 ? new MenuItem(menu, SWT.SEPARATOR) : new MenuItem(menu, SWT.SEPARATOR, index);
        }
        final BaseAction action = item.getAction();
        // Toggle actions get a check item, whose selection the Show listener keeps in step.
        final int style = action instanceof ViewOptions.Toggle ? SWT.CHECK : SWT.PUSH;
        final MenuItem menuItem = index < 0 ? new MenuItem(menu, style) : new MenuItem(menu, style, index);
        menuItem.setData(item);
        // Only the first accelerator is shown, after a tab, and bound.
        menuItem.setText(item.accelerators.length > 0 ? item.label + "\t" + acceleratorText(item.accelerators[0]) : item.label);
        if (item.accelerators.length > 0)
        {
            menuItem.setAccelerator(item.accelerators[0]);
        }
        if (item.image != null)
        {
            menuItem.setImage(item.image);
        }
        if (item.tooltip != null)
        {
            menuItem.setToolTipText(item.tooltip);
        }
        menuItem.setEnabled(action != null && action.isEnabled());
        menuItem.addListener(SWT.Selection, e ->
        {
            // Looked up at click time rather than at creation, so the current handler runs.
            final BaseAction current = item.getAction();
            if (current != null)
            {
                current.run();
            }
        });
        return menuItem;
    }

    /**
     * "Ctrl+Shift+C", "Alt+F5", "Enter" ...
     */
    static String acceleratorText(int accelerator)
    {
        final StringBuilder text = new StringBuilder();
        // MOD1 is written as Cmd on a Mac and as Ctrl elsewhere; MOD1 | SHIFT | 'c' gives
        // "Ctrl+Shift+C" off the Mac.
        if ((accelerator & SWT.MOD1) != 0) text.append(Platform.isMac() ? "Cmd+" : "Ctrl+");
        // Skipped where MOD1 is the COMMAND bit itself, so "Cmd+" is not written twice.
        if ((accelerator & SWT.COMMAND) != 0 && SWT.COMMAND != SWT.MOD1) text.append("Cmd+");
        if ((accelerator & SWT.SHIFT) != 0) text.append("Shift+");
        if ((accelerator & SWT.ALT) != 0) text.append("Alt+");
        final int key = accelerator & SWT.KEY_MASK;
        switch (key)
        {
            case SWT.CR: return text + "Enter";
            case SWT.INSERT: return text + "Insert";
            case ' ': return text + "Space";
            case SWT.ARROW_LEFT: return text + "Left";
            case SWT.ARROW_RIGHT: return text + "Right";
            case SWT.KEYPAD_MULTIPLY: return text + "Num *";
            case SWT.KEYPAD_ADD: return text + "Num +";
            case SWT.KEYPAD_SUBTRACT: return text + "Num -";
            default:
                // Function keys count from F1: SWT.F5 gives key - F1 + 1 = 5, "F5".
                if (key >= SWT.F1 && key <= SWT.F20) return text + "F" + (key - SWT.F1 + 1);
                // Any other key prints as its upper-cased character, 'c' as "C".
                return text.append(Character.toUpperCase((char) key)).toString();
        }
    }
}
