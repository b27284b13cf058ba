/*
 * Lists the merge kinds; MergeSession.getMode returns THREE_WAY.
 */
package nortania;

public enum MergeMode
{
    THREE_WAY
}
