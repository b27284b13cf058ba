package nortania;

/**
 * Gives the handler of an action key, or null when there is none here.
 */
public interface ActionSource
{
    BaseAction getAction(ActionKey key);
}
