package nortania;

/**
 * The application's action definitions, where labels of actions that come and go (tools) are
 * registered too.
 */
public class ActionLabelRegistry extends ActionDefinitions
{
    public void register(ActionKey key, String label)
    {
        define(key, label);
    }

    public void unregister(ActionKey key)
    {
        this.definitions.remove(key);
    }

    public LabelSource getLabelSource()
    {
        return this;
    }
}
