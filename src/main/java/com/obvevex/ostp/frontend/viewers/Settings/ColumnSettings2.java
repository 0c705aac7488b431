/*
 * Keeps a per-column row table for one table view (checkbox, width, visibility flag and view
 * position) and stores it as workspace text. bindColumns builds the rows with every column visible
 * at width 50. applySetting then overwrites them from a stored string and passes width and move
 * changes to the registered ColumnListener objects through applyChange. Before saving,
 * getWorkSpaces reads the live view order back from the TableColumnModel, encodes each row as
 * position=visible,width,index and cuts the text into 254-character workspaces. Until rows are
 * bound, applySetting does nothing and getWorkSpaces returns the stored workspaces unchanged.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.ColumnListener;
import app.ui.VisibleColumnModel;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Persistence store for workspace settings associated with the column layout
 * of a table, as columns can be reordered by the user
 */

public class ColumnSettings2 extends AbstractWorkSpaceStore {

    /**
     * Table model whose view order syncColumnIndexes reads back; when it is a VisibleColumnModel,
     * show and hide changes go to it directly instead of to the listeners.
     */
    private TableColumnModel columnModel;
    /**
     * One row per model column: [0] the JCheckBox named after the column, [1] width as Integer,
     * [2] visibility as Boolean, [3] view position as Integer, or -1 when the column is not shown.
     * Null until bindColumns or setRows runs.
     */
    private Object[][] rows;
    /**
     * Saved as a trailing 1 after the @ in the stored text; applySetting only ever sets it to
     * true.
     */
    private boolean defaultView = false;
    /**
     * ColumnListener objects told about width, move, show and hide changes; emptied by reset.
     */
    private Vector listeners3 = new Vector();
    private boolean loaded = false;
    private String[] columnNames;

    /**
     * Creates a new ColumnSettings2 instance
     */

    public ColumnSettings2(String compName) {
        super(compName);
    }

    /**
     * Can be bound to a table after construction
     */

    public final void bindColumns(String[] namesOfColumns, TableColumnModel columnModel) {
        // The rows are rebuilt from defaults, so earlier values are lost; stored settings only
        // take effect when applied after this call.
        columnNames = namesOfColumns;
        this.columnModel = columnModel;
        rows = buildRows();
        loaded = true;
    }

    /**
     * Builds default rows without storing them: every column visible, width 50, and view positions
     * 0..n-1 from assignIndexes. columnNames must already be set.
     */
    public final Object[][] buildRows() {
        Object[][] rows = new Object[columnNames.length][4];

        for (int i = 0; i < columnNames.length; i++) {
            rows[i][0] = new JCheckBox(columnNames[i]);
            // The flag must be filled before assignIndexes runs, because assignIndexes calls
            // equals on [2] and a null there would throw.
            rows[i][2] = true;
            rows[i][1] = new Integer(50);
        }

        assignIndexes(rows);

        return rows;
    }

    /**
     * Sets the column position in the rows
     */

    public static void assignIndexes(Object[][] rows) {
        // Not all rows are visible

        int count = 0;

        // Visible rows are numbered in array order and hidden ones are skipped: flags
        // true,false,true give positions 0,-1,1.
        for (int i = 0; i < rows.length; i++) {
            if (rows[i][2].equals(Boolean.TRUE)) {
                rows[i][3] = new Integer(count);
                count++;
            } else {
                rows[i][3] = new Integer(-1);
            }
        }
    }

    /**
     * Returns the associated workspaces
     */

    @Override
    public WorkSpace[] getWorkSpaces() {
        // Chunk workspaces are named with this result followed by 0, 1, 2 and so on, in order.
        String targetComponent = findName("PREFS");
        Vector tmp = new Vector(5);

        // Without bound rows there is nothing to encode, so the workspaces the base store already
        // holds under the same name are returned as they are.
        if (rows != null) {
            // Before saving, re-sync the ColumnModel indexes with the rows cached here

            syncColumnIndexes();

            StringBuffer toStore = new StringBuffer();

            for (int i = 0; i < rows.length; i++) {
                // Each row becomes modelIndex=visible,width,viewPosition. Two rows, the second
                // hidden at width 80, give 0=1,50,0:1=0,80,-1.
                toStore.append(i + "=" + (((Boolean) rows[i][2]).booleanValue() ? "1" : "0") + "," + ((Integer) rows[i][1]).intValue() + "," + ((Integer) rows[i][3]).intValue());

                if (i < rows.length - 1) {
                    toStore.append(":");
                }
            }

            // The @ separates the column list from the default-view flag, which is written only
            // when true, so an empty tail means false.
            toStore.append("@");

            if (defaultView) {
                toStore.append("1");
            }

            String store = toStore.toString();

            // Long layouts are cut into pieces of at most 254 characters, and each piece is saved
            // as its own workspace.
            String[] values = splitIntoChunks(store, 254);

            for (int i = 0; i < values.length; i++) {
                tmp.addElement(createWorkSpace(targetComponent + i, values[i]));
            }
        } else {
            Hashtable store = (Hashtable) workSpacesByComponent.get(targetComponent);

            if (store != null) {
                Enumeration stored = store.elements();

                while (stored.hasMoreElements()) {
                    tmp.addElement((WorkSpace) stored.nextElement());
                }
            }
        }

        WorkSpace[] toReturn = new WorkSpace[tmp.size()];
        tmp.copyInto(toReturn);

        return toReturn;
    }

    /**
     * Cuts data into consecutive 254-character pieces, with a shorter last piece. An empty string
     * yields an empty array.
     */
    private static String[] splitIntoChunks(String data, int maxClipLength) {
        int length = data.length();
        // Ceiling division: for 600 characters, 600/254 is 2 with remainder 92, so 3 pieces
        // covering 0-254, 254-508 and 508-600.
        int clips = length / 254;

        if (length % 254 != 0) {
            clips++;
        }

        int index = 0;
        int curpos = 0;
        int newpos = 0;
        String[] clipped = new String[clips];

        while (curpos < length) {
            newpos = curpos + 254;

            int testcase = length - newpos;

            // the last chunk ends at the end of the data
            if (testcase <= 0) {
                // Clamps the end to the data length so substring does not run past it.
                newpos = curpos + (length - curpos);
            }

            clipped[index] = data.substring(curpos, newpos);
            index++;
            curpos += 254;
        }

        return clipped;
    }

    /**
     * Rewrites every view position from the column model, and each assignment also fires a move
     * event carrying the model index and the view position. Every model index in the column model
     * must be below rows.length, or this throws.
     */
    public final void syncColumnIndexes() {
        for (int i = 0; i < rows.length; i++) {
            // Clearing first leaves rows whose model index is absent from the column model at -1
            // instead of a stale position.
            rows[i][3] = new Integer(-1);
        }

        if (columnModel != null) {
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                // Instead of the columnIndex, we use the modelIndex

                int modelIndex = columnModel.getColumn(i).getModelIndex();

                rows[modelIndex][3] = new Integer(i);
                applyChange(modelIndex, i, 3);
            }
        }
    }

    /**
     * Applies a setting to the row store.
     */

    @Override
    protected void applySetting(String setting, String component) {
        // Nothing is applied until rows exist, so a setting that arrives before bindColumns is
        // dropped.
        if (rows != null) {
            StringTokenizer stuff = new StringTokenizer(setting, "@");

            if (stuff.hasMoreTokens()) {
                String fX = stuff.nextToken();
                // Column entries are separated by colons. Each is split on both = and , into
                // position, visible flag, width and view index, and trailing parts may be missing.
                StringTokenizer columns = new StringTokenizer(fX, ":");
                Hashtable mapping = new Hashtable();
                while (columns.hasMoreTokens()) {
                    String nextElement = columns.nextToken();
                    StringTokenizer columnSettings = new StringTokenizer(nextElement, "=,");

                    try {
                        if (columnSettings.hasMoreTokens()) {
                            int columnPosition = new Integer(columnSettings.nextToken()).intValue();

                            // Entries for positions beyond the bound columns are ignored, so a
                            // saved layout with more columns than the table still loads.
                            if (columnPosition < rows.length) {
                                if (columnSettings.hasMoreTokens()) {
                                    Boolean visibleBool = columnSettings.nextToken().equals("1");

                                    // Both the flag and the checkbox are compared, so a checkbox
                                    // that differs from the flag is brought back in line. No show
                                    // or hide event is sent here.
                                    if (((Boolean) rows[columnPosition][2]).booleanValue() != visibleBool.booleanValue() || ((JCheckBox) rows[columnPosition][0]).isSelected() != visibleBool.booleanValue()) {
                                        rows[columnPosition][2] = visibleBool;
                                        ((JCheckBox) rows[columnPosition][0]).setSelected(visibleBool.booleanValue());
                                    }
                                }

                                if (columnSettings.hasMoreTokens()) {
                                    Integer width = new Integer(columnSettings.nextToken());

                                    if (((Integer) rows[columnPosition][1]).intValue() != width.intValue()) {
                                        // Zero or negative widths keep the current width, and only
                                        // an actual change fires a width event.
                                        if (width.intValue() > 0) {
                                            rows[columnPosition][1] = width;
                                            applyChange(columnPosition,
                                                    width.intValue(),
                                                    1);
                                        }
                                    }
                                }

                                if (columnSettings.hasMoreTokens()) {
                                    String indexToken = columnSettings.nextToken();
                                    Integer modelIndex = new Integer(indexToken);

                                    // Hidden columns (-1) and indexes past the row count are not
                                    // mapped and leave the row's position as it was.
                                    if ((modelIndex.intValue() != -1) && (modelIndex.intValue() < rows.length)) {
                                        // Keyed by view position so the moves below can be
                                        // replayed in view order; if two entries name the same
                                        // position, only the last one is kept.
                                        mapping.put(new Integer(indexToken), new Integer(columnPosition));
                                        rows[columnPosition][3] = modelIndex;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A malformed entry stops only that entry. Values it already set stay, and
                        // parsing goes on with the next entry.
                        logger.error("Problem loading View Preferences " + e.getLocalizedMessage(), e);
                    }
                }

                // apply column changes

                for (int i = 0; i < rows.length; i++) {
                    // Moves are sent in ascending target position, each telling listeners to move
                    // model column p to view position i.
                    Integer columnPosition = (Integer) mapping.get(new Integer(i));

                    if (columnPosition != null) {
                        applyChange(columnPosition.intValue(), i, 3);
                    }
                }
            }

            if (stuff.hasMoreTokens()) {
                String last = stuff.nextToken();

                // Only a literal 1 turns the default view on and notifies listeners; any other
                // tail, or none, leaves the flag as it was.
                if (last.equals("1")) {
                    defaultView = true;
                    iterateListeners(new PrefChangeEvent(this, Boolean.valueOf(defaultView), 0));
                }
            }
        }
    }

    /**
     * Sets a column to a new width
     */

    public final void setColumnWidth(int column, int width) {
        // The column is a model index and must lie within rows; the row is updated before the
        // width event fires.
        rows[column][1] = new Integer(width);
        applyChange(column, width, 1);
    }

    /**
     * Returns the internal property object
     */

    public final Object[][] getRows() {
        // Refreshes view positions from the column model first, which fires a move event for each
        // shown column. The returned array is the store itself, so edits to it change what is
        // saved.
        syncColumnIndexes();

        return rows;
    }

    /**
     * A swapped in set of rows can be applied here
     */

    public final void setRows(Object[][] rows) {
        // Replaces the store without resyncing or notifying listeners; the next getRows or
        // getWorkSpaces call resyncs positions from the column model.
        this.rows = rows;
    }

    /**
     * convenience function, returns an array of visible flags for the columns. Helpful when setting up new tables/model
     * combinations quickly.
     */

    public final boolean[] getVisibleFlags() {
        if (!(rows instanceof Object[][])) {
            buildRows();
        }

        boolean[] visible = new boolean[rows.length];

        // Index i in the result is the model index, read from flag [2] and not from the checkbox.
        for (int i = 0; i < rows.length; i++) {
            visible[i] = ((Boolean) rows[i][2]).booleanValue();
        }

        return visible;
    }

    /**
     * convenience function, returns an array of preferred widths for the columns. Helpful when setting up new
     * tables/model combinations quickly.
     */

    public final int[] getWidths() {
        // Widths come from the rows, so they reflect the last stored or applied value rather than
        // the live column width.
        int[] widths = new int[rows.length];

        for (int i = 0; i < rows.length; i++) {
            widths[i] = ((Integer) rows[i][1]).intValue();
        }

        return widths;
    }

    /**
     * Returns the index mappings ie.. mapping of column index to model index. The mappings are type Integer to
     * Integer with a column index as key returning a model index number
     */

    public final Hashtable getModelIndexMap() {
        Hashtable columnIndexMap = new Hashtable();

        for (int i = 0; i < rows.length; i++) {
            // Hidden columns are left out. Rows with positions 1,-1,0 give the map {1=0, 0=2}.
            if (((Integer) rows[i][3]).intValue() != -1) {

                // the column index is the key for the model index

                columnIndexMap.put(rows[i][3], new Integer(i));
            }
        }

        return columnIndexMap;
    }

    /**
     * Convenience function. Returns the checkboxes
     */

    public final JCheckBox[] getCheckBoxes() {
        // These are the same JCheckBox objects held in rows, so selecting one changes the box but
        // not the row's [2] flag.
        JCheckBox[] jcbs = new JCheckBox[rows.length];

        for (int i = 0; i < rows.length; i++) {
            jcbs[i] = (JCheckBox) rows[i][0];
        }

        return jcbs;
    }

    /**
     * Adds a listener for changes to the column settings
     */

    public final void addListener(ColumnListener me) {
        // Duplicates are not filtered, so a listener added twice hears each event twice.
        listeners3.addElement(me);
    }

    /**
     * Applies change and informs viewer that column has changed
     */

    public final void applyChange(int column, int listener, int type) {
        // All work happens inside the per-listener loop, so with no listener registered nothing
        // changes, not even a VisibleColumnModel. The second argument carries the value: show or
        // hide code, width, or target view position.
        for (int i = 0; i < listeners3.size(); i++) {
            ColumnListener l = (ColumnListener) listeners3.elementAt(i);

            // type 2: show (1) or hide (2), type 1: width, type 3: move
            if (type == 2) {
                if (listener == 1) {
                    // A VisibleColumnModel is changed directly, with the column looked up by index
                    // among all its columns; other models leave showing to each listener.
                    if (columnModel instanceof VisibleColumnModel) {
                        VisibleColumnModel vcm = (VisibleColumnModel) columnModel;
                        TableColumn tc = vcm.getAllColumnAt(column);

                        // Checking visibility first means the repeated calls, one per listener,
                        // toggle the column model at most once.
                        if (!vcm.isColumnVisible(tc)) {
                            vcm.setColumnVisible(tc, true);
                        }
                    } else {
                        l.showColumn(column);
                    }
                } else if (listener == 2) {
                    if (columnModel instanceof VisibleColumnModel) {
                        VisibleColumnModel vcm = (VisibleColumnModel) columnModel;
                        TableColumn tc = vcm.getAllColumnAt(column);

                        if (vcm.isColumnVisible(tc)) {
                            vcm.setColumnVisible(tc, false);
                        }
                    } else {
                        l.hideColumn(column);
                    }
                }
            } else if (type == 1) {
                l.columnWidthChanged(column, listener);
            } else if (type == 3) {
                l.columnMoved(column, listener);
            }
        }
    }

    /**
     * Applies change and informs viewer that column has changed
     */

    public final void applyColumnChange(String columnId, int column, int listener, int type) {
        // Same show and hide logic as type 2 in applyChange, but a VisibleColumnModel column is
        // found by identifier; the listener calls still use the numeric column. Values other than
        // 1 or 2 do nothing.
        for (int i = 0; i < listeners3.size(); i++) {
            ColumnListener l = (ColumnListener) listeners3.elementAt(i);

            if (listener == 1) {
                if (columnModel instanceof VisibleColumnModel) {
                    VisibleColumnModel vcm = (VisibleColumnModel) columnModel;
                    TableColumn tc = vcm.getColumnById(columnId);

                    if (!vcm.isColumnVisible(tc)) {
                        vcm.setColumnVisible(tc, true);
                    }
                } else {
                    l.showColumn(column);
                }
            } else if (listener == 2) {
                if (columnModel instanceof VisibleColumnModel) {
                    VisibleColumnModel vcm = (VisibleColumnModel) columnModel;
                    TableColumn tc = vcm.getColumnById(columnId);

                    if (vcm.isColumnVisible(tc)) {
                        vcm.setColumnVisible(tc, false);
                    }
                } else {
                    l.hideColumn(column);
                }
            }
        }
    }

    /**
     * Sets the viewer in default view state
     */

    public final void setDefaultView(boolean dv) {
        // Only stored here; it reaches the saved text on the next getWorkSpaces call.
        defaultView = dv;
    }

    /**
     * Returns whether the columns have been bound
     */

    public final boolean getLoaded() {
        return loaded;
    }

    @Override
    public final void reset() {
        // Listeners are dropped before the base reset runs; the rows and column model stay bound.
        listeners3.clear();

        super.reset();
    }
}
