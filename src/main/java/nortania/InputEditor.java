package nortania;

/**
 * A field whose text a dialog checks through its EditorChecker.
 */
public interface InputEditor
{
    String getText();
}
