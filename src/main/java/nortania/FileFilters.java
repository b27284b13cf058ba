package nortania;

/**
 * Names and patterns of the file types a file chooser offers.
 */
public record FileFilters(String[] names, String[] extensions)
{
    public static FileFilters allFiles()
    {
        return new FileFilters(new String[] {"All Files"}, new String[] {"*"});
    }
}
