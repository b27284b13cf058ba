package nortania;

import org.eclipse.swt.program.Program;

public final class Browser
{
    /**
     * Opens the URL with the program the system associates with it (browser, mail client).
     */
    public static void open(String url)
    {
        if (!Program.launch(url))
        {
            LogFactory.getLog("browser").warn("No program opens " + url);
        }
    }
}
