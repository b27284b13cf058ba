package nortania;

import java.util.Arrays;

/**
 * Error messages, built on MessageDialog; they block until closed and may be shown from any
 * thread.
 */
public final class Dialogs
{
    public static void showError(String id, String title, String message, String details, boolean resizable, CancellationToken context)
    {
        MessageDialog.create(id, title, message, details, resizable, context).open(DialogButtons.OK);
    }

    /**
     * OK and a button for each option; a pressed option runs its action.
     */
    public static void showErrorWithOptions(String id, String title, String message, String details, boolean resizable, CancellationToken context,
        DialogOption... options)
    {
        final DialogButton[] buttons = new DialogButton[options.length + 1];
        Arrays.setAll(buttons, i -> i == 0 ? DialogButtons.OK : new DialogButton(options[i - 1].label()));
        final DialogButton pressed = MessageDialog.create(id, title, message, details, resizable, context).open(buttons);
        for (int i = 1; i < buttons.length; i++)
        {
            if (buttons[i] == pressed)
            {
                options[i - 1].action().run();
            }
        }
    }
}
