package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The editors of a dialog with their checkers, checked in the order they were registered.
 */
public final class CheckingEditorRegistry
{
    private final List<Map.Entry<InputEditor, EditorChecker>> editors = new ArrayList<>();

    public void registerCheckingEditor(InputEditor editor, EditorChecker checker)
    {
        this.editors.add(Map.entry(editor, checker));
    }

    public List<InputEditor> getEditors()
    {
        return this.editors.stream().map(Map.Entry::getKey).toList();
    }

    public void check() throws ValidationException
    {
        for (final Map.Entry<InputEditor, EditorChecker> entry : this.editors)
        {
            entry.getValue().checkEditor(entry.getKey());
        }
    }
}
