package nortania;

/**
 * What a dialog button does besides closing the dialog.
 */
public abstract class DialogAction extends UiAction
{
}
