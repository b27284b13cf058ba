package nortania;

import java.nio.file.Path;

/**
 * What a file chooser's browse dialog shows: its title (else the chooser's label), the directory
 * it starts in when the field is empty, and the file types.
 */
public record FileChooserOptions(String title, Path directory, FileFilters filters)
{
    public static FileChooserOptions create(String title, Path directory, FileFilters filters)
    {
        return new FileChooserOptions(title, directory, filters);
    }
}
