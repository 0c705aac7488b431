/*
 * Supplies the column groups, plus a display label and a description keyed by group name.
 */
package ladder.column;

public interface ColumnSettingsSource
{
    ColumnGroup[] getColumnGroups();
    String getLabel(String key);
    String getDescription(String key);
    
    ColumnGroup findColumnGroup(String name);
}
