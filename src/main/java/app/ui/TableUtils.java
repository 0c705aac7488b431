/*
 * Static helpers for BaseEventTable: one shows only the columns whose identifiers match the keys
 * of the given providers, and the other installs a masked text field as the cell editor of one
 * column. showOnlyColumns needs the table's column model to be a VisibleColumnModel; it hides
 * every column in a first pass and shows the matches in a second.
 */
package app.ui;

import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.table.TableColumn;
import javax.swing.text.MaskFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table util.
 */
public final class TableUtils {

    private static final Logger LOG = LoggerFactory.getLogger(TableUtils.class);

    private TableUtils() {
    }

    /**
     * Set only columns with chosen identifiers visible.
     * 
     * @param table
     * @param columnKey
     *            A vararg of ColumnKeyProvider
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void showOnlyColumns(final BaseEventTable table, final ColumnKeyProvider... columnKey) {
        // hide columns first
        {
            // Any other column model type makes this cast throw ClassCastException.
            VisibleColumnModel model = (VisibleColumnModel) table.getColumnModel();
            Enumeration enm = model.enumerateAllColumns();
            while (enm.hasMoreElements()) {
                model.setColumnVisible((TableColumn) enm.nextElement(), false);
            }
        }

        // and now show those we want
        {
            VisibleColumnModel model = (VisibleColumnModel) table.getColumnModel();
            Enumeration enm = model.enumerateAllColumns();
            while (enm.hasMoreElements()) {
                TableColumn c = (TableColumn) enm.nextElement();
                for (ColumnKeyProvider provider : columnKey) {
                    // Compares each column identifier with every key using equals; keys that match
                    // no column are ignored, and with no providers every column stays hidden.
                    if (c.getIdentifier().equals(provider.getKey())) {
                        model.setColumnVisible(c, true);
                    }
                }
            }
        }

    }

    /** 
     * Install a mask editor. 
     * @param maskValue
     * @param validCharacters
     * @param placeholder
     *  */
    public static void installMaskEditor(final String maskValue, final String validCharacters,
            final Character placeholder, final Object columnId, final BaseEventTable table) {
        final JFormattedTextField field = new JFormattedTextField();
        try {
            // The MaskFormatter constructor throws ParseException for an invalid mask; that
            // failure and any other one below is only logged and leaves the column's editor
            // unchanged.
            MaskFormatter formatter = new MaskFormatter(maskValue);

            formatter.setValidCharacters(validCharacters);
            if (placeholder != null) {
                formatter.setPlaceholderCharacter(placeholder);
            }
            // Attaches the formatter to the field, which DefaultCellEditor then wraps as the
            // column's editor; a null placeholder keeps the formatter's default placeholder
            // character.
            formatter.install(field);
            table.getColumn(columnId).setCellEditor(new DefaultCellEditor(field));
        } catch (Exception e) {
            LOG.error("Exception when trying to add Mask to table column: ", e);
        }
    }
}
