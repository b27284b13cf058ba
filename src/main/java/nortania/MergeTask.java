/*
 * Dialog callback that reads the chosen paths and encodings from a confirmed three-way merge
 * dialog. It then either merges them into an existing session or opens a new merge in the
 * application.
 */
package nortania;

import java.nio.file.Path;

class MergeTask extends DialogCallback
{
    final ThreeWayMergeDialog dialog;
    final MergeSession      session;
    final com.miratra.nortania.Application               application;

    MergeTask(ThreeWayMergeDialog dialog, MergeSession session, com.miratra.nortania.Application application)
    {
        this.dialog = dialog;
        this.session = session;
        this.application = application;
    }

    @Override
    protected void run()
    {
        final Path leftPath = dialog.getLeftPath();
        final FileEncoding leftEnc = dialog.getLeftEncoding();
        final Path rightPath = dialog.getRightPath();
        final FileEncoding rightEnc = dialog.getRightEncoding();
        final Path basePath = dialog.getBasePath();
        final FileEncoding baseEnc = dialog.getBaseEncoding();

        // Merging into the session needs both a session and the dialog's merge option. Otherwise,
        // including when no session exists, a new merge is opened with the same six values.
        if (session != null && dialog.isMergeEnabled())
        {
            session.merge(
                leftPath, leftEnc,
                rightPath, rightEnc,
                basePath, baseEnc
            );
        }
        else
        {
            application.openMerge(
                leftPath, leftEnc,
                rightPath, rightEnc,
                basePath, baseEnc
            );
        }
    }
}
