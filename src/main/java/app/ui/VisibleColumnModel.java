/*
 * Keeps every column of a table, hidden ones included, in user order alongside the visible columns
 * held by DefaultTableColumnModel. Hiding a column removes it only from the visible list, and
 * showing it puts it back at the slot matching its place among all columns. Moves of visible
 * columns are mirrored in the full list. Visibility and header font changes are passed to
 * registered listeners, and menuEnabled and headerMenu are shared with the header popup listener.
 */
package app.ui;

import java.awt.Font;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class VisibleColumnModel extends DefaultTableColumnModel {
    private static final long serialVersionUID = 1L;
    /**
     * Static, so one modifier requirement applies to every instance; 0 means none.
     */
    static int modifierMask = 0;
    /**
     * All columns, visible or hidden, in display order; the visible list stays a subsequence of
     * it.
     */
    private final Vector allColumns;
    /**
     * Not updated by removeColumn, so getColumnById still finds a removed column while
     * getColumnIndexById rejects it.
     */
    private final Map columnsById = new HashMap();
    private Vector immovableColumns;
    private Vector lockedColumns;
    private final Set listeners = new HashSet(3);
    /**
     * Turned off briefly while a column is shown, so the internal reposition fires no column-moved
     * event.
     */
    private boolean eventsEnabled = true;
    final boolean menuEnabled;
    ColumnVisibilityMenu headerMenu;

    public VisibleColumnModel() {
        this(true);
    }

    public VisibleColumnModel(boolean useHeaderMenu) {
        this.allColumns = new Vector();
        this.immovableColumns = new Vector();
        this.lockedColumns = new Vector();
        this.menuEnabled = useHeaderMenu;
    }

    @Override
    public void addColumn(TableColumn column) {
        this.allColumns.addElement(column);
        this.columnsById.put(column.getIdentifier(), column);
        super.addColumn(column);
    }

    @Override
    public void removeColumn(TableColumn column) {
        this.allColumns.removeElement(column);
        super.removeColumn(column);
    }

    @Override
    public void moveColumn(int oldIndex, int newIndex) {
        if(oldIndex >= 0 && oldIndex < this.getColumnCount() && newIndex >= 0 && newIndex < this.getColumnCount()) {
            TableColumn oldVal = this.tableColumns.get(oldIndex);
            TableColumn newVal = this.tableColumns.get(newIndex);
            // Looks up where the two visible columns sit in the full list, then takes the moved
            // column out and puts it at the target's full-list position. Example: with all
            // [A,B,C,D] and visible [A,C,D], moving 0 to 2 takes A from index 0 and inserts it at
            // 3, giving [B,C,D,A].
            int oldAllIndex = this.allColumns.indexOf(oldVal);
            int newAllIndex = this.allColumns.indexOf(newVal);
            if(oldIndex != newIndex) {
                this.allColumns.removeElementAt(oldAllIndex);
                this.allColumns.insertElementAt(oldVal, newAllIndex);
            }

            super.moveColumn(oldIndex, newIndex);
        } else {
            throw new IllegalArgumentException("moveColumn() - Index out of range " + oldIndex + " : " + newIndex);
        }
    }

    @Override
    protected void fireColumnMoved(TableColumnModelEvent e) {
        if(this.eventsEnabled) {
            super.fireColumnMoved(e);
        }

    }

    public final int getAllColumnCount() {
        return this.allColumns.size();
    }

    public final Enumeration enumerateAllColumns() {
        return this.allColumns.elements();
    }

    public final int getColumnIndexById(Object id) {
        if(id == null) {
            throw new IllegalArgumentException("Identifier is null");
        } else {
            TableColumn column;
            // Two lookups: id to column, then the column's position in the full list, which is the
            // index returned rather than its visible index.
            if((column = (TableColumn)this.columnsById.get(id)) == null) {
                throw new IllegalArgumentException("Identifier not found: " + id);
            } else {
                int index;
                if((index = this.allColumns.indexOf(column)) < 0) {
                    throw new IllegalArgumentException("Identifier not found: " + id);
                } else {
                    return index;
                }
            }
        }
    }

    public final TableColumn getColumnById(Object id) {
        if(id == null) {
            throw new IllegalArgumentException("Identifier is null");
        } else {
            TableColumn o;
            if((o = (TableColumn)this.columnsById.get(id)) == null) {
                throw new IllegalArgumentException("Identifier not found");
            } else {
                return o;
            }
        }
    }

    public final TableColumn getAllColumnAt(int index) {
        return (TableColumn)this.allColumns.elementAt(index);
    }

    public final void setColumnVisible(TableColumn column, boolean visibility) {
        this.setColumnVisibleNotify(column, visibility, true);
    }

    public final void setColumnVisibleNotify(TableColumn column, boolean visibility, boolean notifyListener) {
        int index;
        TableColumn col;
        if(visibility) {
            // Walks the full list while stepping through the visible list in parallel;
            // prevVisibleIndex counts the visible columns that come before the target.
            index = this.tableColumns.size();
            int maxIndex = this.allColumns.size();
            int prevVisibleIndex = 0;

            for(int i = 0; i < maxIndex; ++i) {
                col = prevVisibleIndex < index?this.tableColumns.get(prevVisibleIndex):null;
                TableColumn currentCol = (TableColumn)this.allColumns.get(i);
                // Example: with all [A,B,C,D] and visible [A,D], showing C goes as follows: A
                // matches, so prevVisibleIndex becomes 1; B is skipped; C is appended and moved
                // from 2 to 1, giving [A,C,D].
                if(currentCol == column) {
                    // A column already visible in its slot is left alone and nothing is added.
                    if(col != column) {
                        super.addColumn(column);
                        this.eventsEnabled = false;
                        // super.moveColumn bypasses the override, so the full list keeps its
                        // order.
                        super.moveColumn(this.tableColumns.size() - 1, prevVisibleIndex);
                        this.eventsEnabled = true;
                    }
                    break;
                }

                if(currentCol == col) {
                    ++prevVisibleIndex;
                }
            }
        } else {
            // Hiding leaves the column in the full list so it can be shown again in the same
            // place.
            super.removeColumn(column);
        }

        if(notifyListener) {
            // Listeners receive the model index, not the view index.
            index = column.getModelIndex();
            boolean value = visibility;
            Iterator it = this.listeners.iterator();

            while(it.hasNext()) {
                SettingsListener2 listener = (SettingsListener2)it.next();
                listener.setColumnVisible(value, index);
            }

        }
    }

    public final boolean isColumnVisible(TableColumn column) {
        return this.tableColumns.contains(column);
    }

    public final void setColumnMovable(TableColumn column, boolean movable) {
        // Removing first keeps at most one entry per column.
        this.immovableColumns.remove(column);
        if(!movable) {
            this.immovableColumns.addElement(column);
        }

    }

    public boolean isColumnMovable(TableColumn column) {
        return !this.immovableColumns.contains(column);
    }

    public final boolean isColumnUnlocked(TableColumn column) {
        return !this.lockedColumns.contains(column);
    }

    final void applyHeaderFont(Font font) {
        Iterator it = this.listeners.iterator();

        while(it.hasNext()) {
            SettingsListener2 listener = (SettingsListener2)it.next();
            listener.setFont(font);
        }

    }

    public final void addListener(SettingsListener2 listener) {
        // A HashSet ignores a listener that is already registered, and notification order is
        // unspecified.
        this.listeners.add(listener);
    }
}
