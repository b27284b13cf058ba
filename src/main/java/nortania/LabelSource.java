package nortania;

public interface LabelSource
{
    String getLabel(ActionKey key);

    /**
     * The key bindings of the action, each a modifier mask or-ed with a key code.
     */
    default int[] getAccelerators(ActionKey key)
    {
        return new int[0];
    }
}
