package edu.stanford.TAP;

/**
 * One source of items for a Cursor.
 */
public interface CursorSource
{
/**
 * Returns the next item, or null once the source is used up.
 */
public String NextItem(Cursor c);
}
