/*
 * Fills the three path fields of a merge dialog when a recent merge is picked, mapping the local,
 * branch and merged files to left, right and base.
 */
package nortania;

class DialogFileSetter extends RecentMergeSelector
{
    final ThreeWayMergeDialog dialog;

    DialogFileSetter(ThreeWayMergeDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    protected void setFiles(String localFile, String branchFile, String mergedFile, boolean force)
    {
        dialog.leftFileChooser.setPathText(localFile);
        dialog.rightFileChooser.setPathText(branchFile);
        dialog.baseFileChooser.setPathText(mergedFile);
        // Only a forced selection moves focus to the left chooser.
        if (force)
        {
            dialog.leftFileChooser.focus();
        }
    }
}
