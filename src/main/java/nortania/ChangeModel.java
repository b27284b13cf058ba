package nortania;

import java.io.IOException;

/**
 * One side of a merge window's document: applying a change copies this side's lines of the
 * current change into the merged text. Finishing saves the merged text, releasing closes the
 * document.
 */
final class ChangeModel
{
    private final AppWindow window;
    private final MergeDocument document;
    private final boolean left;

    ChangeModel(AppWindow window, MergeDocument document, boolean left)
    {
        this.window = window;
        this.document = document;
        this.left = left;
    }

    void addListener(ModelListener listener)
    {
        this.document.addListener(listener);
    }

    boolean canApplyChange()
    {
        return this.document.getChunk(this.left) != null;
    }

    void applyChange()
    {
        this.document.apply(this.left);
    }

    void finish()
    {
        try
        {
            this.document.getMergeSession().save(this.document.getMerged());
        }
        catch (IOException e)
        {
            MergeSession.showError(e);
        }
    }

    void release()
    {
        this.window.setDocument(null);
    }
}
