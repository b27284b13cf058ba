/*
 * Maps action keys to handlers for menus to look up, plus a busy flag that callers set and read.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

/**
 * The handlers of a window's actions, and whether the window is busy.
 */
public class ActionContext implements ActionSource
{
    private final Map<ActionKey, BaseAction> actions = new HashMap<>();
    private boolean busy;

    public void register(ActionKey key, BaseAction action)
    {
        // Registering a key again replaces its handler.
        this.actions.put(key, action);
    }

    @Override
    public BaseAction getAction(ActionKey key)
    {
        // Null for an unregistered key.
        return this.actions.get(key);
    }

    public boolean isBusy()
    {
        return this.busy;
    }

    public void setBusy(boolean busy)
    {
        this.busy = busy;
    }
}
