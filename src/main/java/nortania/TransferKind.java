package nortania;

/**
 * What a download carries, as the log names it.
 */
public enum TransferKind
{
    DEFAULT
}
