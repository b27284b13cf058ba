package nortania;

/**
 * Names an action; menus show its label unless the definitions give another.
 */
public interface ActionKey
{
    String getLabel();
}
