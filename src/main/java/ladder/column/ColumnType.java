/*
 * Kinds of column-setting editor: an enabled check box or a foreground and background colour pair.
 */
package ladder.column;

public enum ColumnType
{
    ENABLED,
    TEXT_COLOUR;
}
