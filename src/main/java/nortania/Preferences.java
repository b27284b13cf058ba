package nortania;

/**
 * The program's preferences kept in the settings.
 */
public final class Preferences
{
    private final MergeHistory mergeHistory = new MergeHistory();

    public MergeHistory getMergeHistory()
    {
        return this.mergeHistory;
    }
}
