package com.obvevex.ostp.swing.tree;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.impl.SortIconFactory;
import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Allows users to sort a table by clicking on the column headers.
 */
@SuppressWarnings("javadoc")
public final class TableHeaderSorter extends ColumnSorter {

    private final HeaderClickListener headerListener = new HeaderClickListener(this);
    private final SortIconRenderer headerRenderer;

    JTable table = null; // the table to sort

    private ActionListener sortListener = null;

    /**
     * When set, clicks close to the right edge of a header are treated as
     * resize requests and do not sort.
     */
    boolean resizeEdgeCheck;

    /**
     * Icons used for the sorted column headers.
     */
    static Icon[] sortIcons = SortIconFactory.loadIcons();

    /**
     * Constructs a new TableHeaderSorter for the given {@link JTable} and
     * {@link SortedList}.
     *
     * @param table        The table to adorn with the sort capability.
     * @param sortedList   The SortedList that backs the table.
     * @param sortEnabled  not used
     * @param resizeEnabled not used
     */
    @SuppressWarnings("unchecked")
    public TableHeaderSorter(JTable table, SortedList sortedList, boolean sortEnabled, boolean resizeEnabled) {
        // The table model must be an EventTableModel; any other model type fails this cast with a
        // ClassCastException before anything is installed.
        super(sortedList, ((EventTableModel) table.getModel()).getTableFormat(), false);

        this.table = table;

        resizeEdgeCheck = true;

        // This will delegate to the default JTableHeader's renderer.
        headerRenderer = new SortIconRenderer(this, table.getTableHeader()
            .getDefaultRenderer());
        table.getTableHeader().setDefaultRenderer(headerRenderer);
        table.setColumnSelectionAllowed(false);

        // One listener handles both header clicks and model changes, so structure changes and
        // outside comparator changes reach this sorter.
        table.getTableHeader().addMouseListener(headerListener);
        table.getModel().addTableModelListener(headerListener);
    }

    @Override
    @SuppressWarnings("all")
    protected final void onComparatorChanged(Comparator comp) {
        super.onComparatorChanged(comp);
        // The header is revalidated and repainted so the sort icons follow the new comparator.
        table.getTableHeader().revalidate();
        table.getTableHeader().repaint();
    }

    @Override
    public final void onSortChanged() {
        super.onSortChanged();
        table.getTableHeader().revalidate();
        table.getTableHeader().repaint();
        // The optional sort listener is told only after the header has been refreshed.
        if (sortListener != null) sortListener.actionPerformed(new ActionEvent(
            this, 0, "sort"));
    }

    @Override
    protected final int toModelColumn(int columnIndex) {
        // View column indexes are turned into model indexes first, so sorting follows the data
        // column after the user reorders columns.
        return super.toModelColumn(table.convertColumnIndexToModel(columnIndex));
    }

    /**
     * Only BUTTON1 counts; other buttons and events with no button report false.
     */
    protected static boolean isLeftButton(MouseEvent event) {
        final int b = event.getButton();
        if (b == MouseEvent.BUTTON1) return true;
        else return false;
    }
}
