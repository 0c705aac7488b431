package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableColumn;

/**
 * Hides the one column captured when the menu was opened.
 */
final class HideColumnListener implements ActionListener {

    private TableColumn column;

    private ColumnVisibilityMenu owner;

    /**
     * Sole constructor.
     *
     * @param owner
     *            menu holding the column model.
     * @param column
     *            to process.
     */
    HideColumnListener(final ColumnVisibilityMenu owner, final TableColumn column) {
        this.owner = owner;
        this.column = column;
    }

    /**
     * Implementation for {@link java.awt.event.ActionListener}. Called when column will be hidden.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        final VisibleColumnModel tb = owner.columnModel;
        // Non-movable columns reach here only if the item was enabled, which show() prevents for
        // them.
        owner.columnModel.setColumnVisible(column, false);
    }

}
