/*
 * UI action that opens the three-way merge dialog, seeded from the current document's merge
 * session when there is one, and hands the dialog's result to a MergeTask.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThreeWayMergeAction extends UiAction
{
    private final MergeDocument         document;
    private final com.miratra.nortania.Application  app;
    private final CancellationToken uiContext;

    public static void openMergeDialog(@Nullable MergeDocument document, com.miratra.nortania.Application app, CancellationToken uiContext)
    {
        final MergeSession session;
        final ThreeWayMergeDialog dialog;
        // Without a document, the dialog starts empty, has no option panel, and has no session to
        // merge into.
        if (document == null)
        {
            session = null;
            dialog = new ThreeWayMergeDialog(app.getPreferences().getMergeHistory(), uiContext);
        }
        else
        {
            session = document.getMergeSession();
            // The option panel is shown only for a session in three-way mode. Each initial path
            // comes from the session, or stays null when the document has no session.
            dialog = new ThreeWayMergeDialog(
                session != null && session.getMode() == MergeMode.THREE_WAY,
                session != null ? session.getLeftPath() : null,
                session != null ? session.getRightPath() : null,
                session != null ? session.getBasePath() : null,
                app.getPreferences().getMergeHistory(), uiContext);
        }
        // session may be null here, in which case MergeTask opens a new merge instead of
        // merging into a session.
        dialog.open(new MergeTask(dialog, session, app));
    }

    public ThreeWayMergeAction(@Nullable MergeDocument document, @NotNull com.miratra.nortania.Application app, @NotNull CancellationToken uiContext)
    {
        this.document = document;
        this.app = app;
        this.uiContext = uiContext;
    }

    @Override
    protected void perform()
    {
        // Delegates to the static helper, so this action and direct callers open the dialog the
        // same way.
        openMergeDialog(this.document, this.app, this.uiContext);
    }
}
