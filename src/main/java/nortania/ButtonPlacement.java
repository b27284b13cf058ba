package nortania;

/**
 * STANDARD buttons (OK, Cancel) sit at the right of a dialog's button bar, OTHER ones at its left.
 */
public enum ButtonPlacement
{
    STANDARD,
    OTHER
}
