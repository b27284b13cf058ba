/*
 * Holds one FileEncoding, starting at the default. After each setEncoding it runs every added
 * listener in the order they were added. EncodingField is the control that calls setEncoding.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * The encoding chosen for one file, with the listeners told when it changes.
 */
public final class EncodingSelection
{
    private final List<Runnable> listeners = new ArrayList<>();
    private FileEncoding encoding = FileEncoding.DEFAULT;

    public FileEncoding getEncoding()
    {
        return this.encoding;
    }

    void setEncoding(FileEncoding encoding)
    {
        this.encoding = encoding;
        // Listeners run even when the new encoding equals the old one.
        this.listeners.forEach(Runnable::run);
    }

    public void addModifyListener(Runnable listener)
    {
        this.listeners.add(listener);
    }

    public EncodingField createField(String label, Composite parent)
    {
        return new EncodingField(label, this, parent);
    }
}
