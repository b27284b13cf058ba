package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThreeWayMergeAction extends UiAction
{
    private final MergeDocument         file;
    private final com.miratra.nortania.Application  app;
    private final CancellationToken settings;

    /**
     * Without a document, the dialog opens empty, with no encoding panel and no initial paths.
     * With a document, it is prefilled from the document's merge session, and the encoding panel
     * appears only for a three-way session.
     */
    public static void openMergeDialog(@Nullable MergeDocument file, com.miratra.nortania.Application app, CancellationToken uss)
    {
        final MergeSession mergeConfig;
        final ThreeWayMergeDialog dialog;
        if (file == null)
        {
            mergeConfig = null;
            dialog = new ThreeWayMergeDialog(app.getPreferences().getMergeHistory(), uss);
        }
        else
        {
            mergeConfig = file.getMergeSession();
            dialog = new ThreeWayMergeDialog(
                mergeConfig != null && mergeConfig.getMode() == MergeMode.THREE_WAY,
                mergeConfig != null ? mergeConfig.getLeftPath() : null,
                mergeConfig != null ? mergeConfig.getRightPath() : null,
                mergeConfig != null ? mergeConfig.getBasePath() : null,
                app.getPreferences().getMergeHistory(), uss);
        }
        // mergeConfig may be null here, in which case MergeTask opens a new merge instead of
        // merging into a session.
        dialog.open(new MergeTask(dialog, mergeConfig, app));
    }

    public ThreeWayMergeAction(@Nullable MergeDocument file, @NotNull com.miratra.nortania.Application app, @NotNull CancellationToken uss)
    {
        this.file = file;
        this.app = app;
        this.settings = uss;
    }

    @Override
    protected void perform()
    {
        openMergeDialog(this.file, this.app, this.settings);
    }
}
