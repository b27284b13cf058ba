/*
 * Supplies the label of an action key; realize uses it for section items.
 */
package nortania;

public interface LabelResolver
{
    String getLabel(ActionKey key);
}
