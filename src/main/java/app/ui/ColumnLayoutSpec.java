/*
 * Holds two unrelated jobs: static checks that decide whether a record's or an order's properties
 * pass a type rule, and conversion of a JTable column layout to and from a comma-separated string.
 * The checks read keys 371, 307 and 367, from a Record or from the order's ATDL properties, and
 * all end in matchesTypesPrimitive. The layout string has one entry per column, hidden ones
 * included when the column model is a VisibleColumnModel, written as width:visible[:modelIndex].
 * serialize writes that string, and deserialize reapplies it by resizing, moving and hiding
 * columns. Instances only hold a named set of column settings and the collaborators passed to the
 * constructor.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.OpenTsStrategy;
import com.obvevex.ostp.clientserver.datamodel.types.TradingMode;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.server.cache.glcontract.GLContractCache;
import com.caldalix.sclib.codec.Record;

import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ColumnLayoutSpec {

    private final String name;
    private final int[] columnIndexes;
    private final List columns;
    private final AccountLookup filter;
    private final GLContractCache cache;
    private final SessionContext sorter;
    private final OrderLookup renderer;
    private final Marker model;

    /**
     * Reads the three tags directly from the record; unlike matchesOrder, no defaults or string
     * parsing happen here.
     */
    public static boolean matches(Record record) {
        return matchesTypes(record.getInt(371), record.getInt(307), record.getString(367));
    }

    /**
     * Returns false for a null order, for properties that Values.isNotEmpty rejects, and for
     * non-integer values. A missing 371 defaults to "0", so it always fails the sclType > 0 test.
     */
    public static boolean matchesOrder(OrderInfo orderInfo) {
        if (orderInfo == null) {
            return false;
        }
        Properties atdlProperties = orderInfo.atdlProperties;
        if (!Values.isNotEmpty(atdlProperties)) {
            return false;
        }
        String sclPref = atdlProperties.getProperty("371", "0");
        String exTag = atdlProperties.getProperty("307", "0");
        String openTsStrategy = atdlProperties.getProperty("367");
        // Integer.valueOf throws NumberFormatException on text such as "abc", and the empty catch
        // turns that into false.
        try {
            return matchesTypes(Integer.valueOf(sclPref), Integer.valueOf(exTag), openTsStrategy);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Checks the boxed values for null before they are unboxed, so a null type gives false instead
     * of a NullPointerException.
     */
    public static boolean matchesTypes(Integer sclType, Integer exType, String openTsStrategy) {

        return sclType != null && exType != null && matchesTypesPrimitive(sclType, exType, openTsStrategy);
    }

    /**
     * True only when all of these hold: sclType is positive, exType equals the ATS or the OpenTS
     * code, and the strategy equals neither the OCOStop key nor the OPENTSLinkedInstrument key.
     * For example, sclType 0 gives false whatever the other values are.
     */
    private static boolean matchesTypesPrimitive(int sclType, int exType, String openTsStrategy) {
        return (sclType > 0
                && (exType == TradingMode.ATS.getCode() || exType == TradingMode.OpenTS.getCode())
                && !Values.equalsNullSafe((Object) openTsStrategy, (Object) OpenTsStrategy.OCOStop.getKey())
                && !Values.equalsNullSafe((Object) openTsStrategy, (Object) OpenTsStrategy.OPENTSLinkedInstrument.getKey()));
    }

    /**
     * Checks the name with requireVisibleText and every other argument with requireNonNull, except
     * renderer, which is not checked and may be null. The argument lookup is stored as model.
     */
    public ColumnLayoutSpec(String name, int[] columnIndexes, List columns, AccountLookup filter, GLContractCache cache, SessionContext sorter, OrderLookup renderer, Marker lookup) {
        AppUtils.requireVisibleText(name);
        AppUtils.requireNonNull(columnIndexes);
        AppUtils.requireNonNull((Object) columns);
        AppUtils.requireNonNull(filter);
        AppUtils.requireNonNull(cache);
        AppUtils.requireNonNull(sorter);
        AppUtils.requireNonNull(lookup);

        this.name = name;
        this.columnIndexes = columnIndexes;
        this.columns = columns;
        this.filter = filter;
        this.cache = cache;
        this.sorter = sorter;
        this.renderer = renderer;
        this.model = lookup;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it alter this spec.
     */
    public int[] getColumnIndexes() {
        return columnIndexes;
    }

    public List getColumns() {
        return this.columns;
    }

    public AccountLookup getFilter() {
        return filter;
    }

    public GLContractCache getCache() {
        return cache;
    }

    public SessionContext getSorter() {
        return sorter;
    }

    public OrderLookup getRenderer() {
        return renderer;
    }

    /**
     * Walks every column of the model in the model's own order, hidden ones too when it is a
     * VisibleColumnModel. For example, a visible column 120 wide at position 0 with model index 2
     * gives "120:1:2", and a column 80 wide at position 1 with model index 1 gives "80:1", joined
     * as "120:1:2,80:1".
     */
    public static String serialize(JTable table) {
        final StringBuilder builder = new StringBuilder();
        TableColumnModel cm = table.getColumnModel();

        // For a VisibleColumnModel the count comes from getAllColumnCount, so hidden columns are
        // written too.
        int numColumns = cm instanceof VisibleColumnModel ? ((VisibleColumnModel) cm).getAllColumnCount() : cm.getColumnCount();

        for (int i = 0; i < numColumns; ++i) {
            // writes width:visibility[:modelIndex]
            TableColumn col = cm instanceof VisibleColumnModel ? ((VisibleColumnModel) cm).getAllColumnAt(i) : cm.getColumn(i);
            int modelIndex = i < 0 ? i : (cm instanceof VisibleColumnModel ? ((VisibleColumnModel) cm).getAllColumnAt(i).getModelIndex() : cm.getColumn(i).getModelIndex());
            builder.append(col.getWidth());
            boolean visible = true;
            if (cm instanceof VisibleColumnModel) {
                visible = ((VisibleColumnModel) cm).isColumnVisible(col);
            }
            // Visibility is written as 1 or 0; a plain TableColumnModel has no hidden state here,
            // so it always gets 1.
            builder.append(new StringBuilder().append(":").append(visible ? 1 : 0).toString());
            // The model index is written only when it differs from the position, which keeps
            // entries for unmoved columns short.
            if (modelIndex != i) {
                builder.append(":").append(modelIndex);
            }
            if (i < numColumns - 1) {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    /**
     * Maps a model index to its column's current view position and passes negative indexes through
     * unchanged.
     */
    private static int viewIndex(JTable table, int index) {
        return index < 0 ? index : getColumnModelIndexForTable(table, index);
    }

    /**
     * Scans the table's view columns in order. For example, if model column 3 is displayed second
     * this returns 1; if no view column has that model index it returns -1.
     */
    private static int getColumnModelIndexForTable(JTable table, int modelIndex) {
        TableColumnModel cm = table.getColumnModel();
        int col;
        for (col = 0; col < table.getColumnCount(); col++) {
            if (cm.getColumn(col).getModelIndex() == modelIndex) {
                break;
            }
        }
        if (col == table.getColumnCount()) {
            col = -1;
        }
        return col;
    }

    /**
     * Expects exactly one entry per column and throws RuntimeException otherwise. A non-numeric
     * field makes Integer.parseInt throw NumberFormatException, and an entry with fewer than two
     * fields throws ArrayIndexOutOfBoundsException; either can happen after earlier columns were
     * already resized, moved or unhidden. A fourth field, if present, replaces the column's header
     * text.
     */
    public static void deserialize(JTable table, String str) {
        // width:visibility:column
        String[] columnSpecs = str.split(",");

        String[] copySpecs = new String[columnSpecs.length];

        System.arraycopy(columnSpecs, 0, copySpecs, 0, columnSpecs.length);

        TableColumnModel cm = table.getColumnModel();

        // The spec must list exactly as many columns as the table has, hidden ones included.
        int numColumns = cm instanceof VisibleColumnModel ? ((VisibleColumnModel) cm).getAllColumnCount() : table.getColumnCount();
        // For example, giving "100:1,80:1" to a table with five columns fails here, before any
        // column is touched.
        if (copySpecs.length != numColumns) {
            throw new RuntimeException("Invalid number of columns in report");
        }

        Set<TableColumn> toBeHidden = new HashSet<TableColumn>(columnSpecs.length);
        boolean hasVisibility = cm instanceof VisibleColumnModel;
        if (hasVisibility) {
            // Show every column first so each one has a view index while the layout is applied.
            for (int i = 0; i < numColumns; i++) {
                ((VisibleColumnModel) cm).setColumnVisible(((VisibleColumnModel) cm).getAllColumnAt(i), true);
            }
        }

        for (int i = 0; i < columnSpecs.length; i++) {
            String specStr = columnSpecs[i];
            String[] attrs = specStr.split(":");
            int width = Integer.parseInt(attrs[0]);
            // Without a third field, the entry applies to the model column whose index equals the
            // entry's position i.
            int modifier = i;
            boolean visible = Integer.parseInt(attrs[1]) == 1;
            if (attrs.length > 2) {
                modifier = Integer.parseInt(attrs[2]);
            }

            // The model index is mapped to a view position on every pass because earlier moves
            // have reordered the view; a model index that has no column maps to -1 here.
            TableColumn col = cm.getColumn(viewIndex(table, modifier));
            col.setPreferredWidth(width);
            if (attrs.length > 3) {
                col.setHeaderValue(attrs[3]);
            }
            if (hasVisibility && !visible) {
                // collect the columns to hide after all moves are done
                toBeHidden.add(col);
            }
            // Only visible entries are moved, each to position i. For example, entry 0 with model
            // index 2 moves model column 2 to the front.
            if (visible) {
                table.moveColumn(viewIndex(table, modifier), i);
            }
        }
        // Hiding earlier would take columns out of the view and shift the positions i that later
        // moves target.
        if (hasVisibility) {
            for (TableColumn col : toBeHidden) {
                ((VisibleColumnModel) cm).setColumnVisible(col, false);
            }
        }

    }
}
