package com.obvevex.ostp.swing.table.groupableheader;

import app.ui.VisibleColumnModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A title drawn once above a run of adjacent table columns in a {@link GroupableTableHeader}.
 * When built on a {@link VisibleColumnModel}, columns hidden in that model do not count, so the
 * group shrinks with them and disappears when all its columns are hidden.
 */
public class ColumnGroup {

    private final TableCellRenderer renderer;
    private final String text;
    private final VisibleColumnModel model;
    private final List<TableColumn> columns = new ArrayList<TableColumn>();

    public ColumnGroup(final String text) {
        // With no renderer, the header's default renderer draws the title. With no model, every
        // added column counts as visible.
        this(null, text, null);
    }

    /**
     * @param renderer renderer of the group title, or null for the header's default renderer
     * @param text the group title
     * @param model the model deciding which columns are visible, or null when all are
     */
    public ColumnGroup(final TableCellRenderer renderer, final String text, final VisibleColumnModel model) {
        this.renderer = renderer;
        this.text = text;
        this.model = model;
    }

    public void add(final TableColumn column) {
        // Null and repeated columns are ignored, so each column is held at most once.
        if (column != null && !columns.contains(column)) {
            columns.add(column);
        }
    }

    public String getText() {
        return text;
    }

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    /**
     * True when the column belongs to this group and is visible.
     */
    public boolean contains(final TableColumn column) {
        // Visibility is asked on every call, so hiding a column later removes it from the group
        // without any change to the group itself.
        return columns.contains(column) && (model == null || model.isColumnVisible(column));
    }
}
