package nortania;

/**
 * How a download uses its connection; DEFAULT is a plain request without caches.
 */
public enum TransferMode
{
    DEFAULT
}
