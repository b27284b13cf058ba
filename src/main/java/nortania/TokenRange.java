package nortania;

/**
 * A highlighted range of a text: start offset, end offset (exclusive) and its class.
 */
public record TokenRange(int start, int end, TokenType type) {
}
