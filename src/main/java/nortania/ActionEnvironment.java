package nortania;

/**
 * The action handlers of a main window.
 */
public class ActionEnvironment extends ActionContext
{
}
