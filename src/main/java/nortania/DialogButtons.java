/*
 * Shared OK and Cancel buttons, reused so a pressed button can be matched by identity.
 */
package nortania;

public final class DialogButtons
{
    public static final DialogButton OK = new DialogButton("OK");
    public static final DialogButton CANCEL = new DialogButton("Cancel");
}
