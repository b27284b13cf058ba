package nortania;

import java.nio.charset.Charset;

/**
 * The encoding a file is read and written in: a charset, or the default one when null.
 */
public record FileEncoding(Charset charset)
{
    public static final FileEncoding DEFAULT = new FileEncoding(null);

    public Charset getCharset()
    {
        return this.charset != null ? this.charset : Charset.defaultCharset();
    }

    @Override
    public String toString()
    {
        return this.charset != null ? this.charset.name() : "Default (" + Charset.defaultCharset().name() + ")";
    }
}
