/*
 * Keeps the expand and collapse buttons enabled only while the results tree has rows, checking
 * again after every table model change.
 */
package app.ui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class TableChangeListener implements TableModelListener {
    private AccountSearchPanel owner;

    TableChangeListener(AccountSearchPanel owner) {
        this.owner = owner;
    }

    @Override
	public final void tableChanged(TableModelEvent e) {
        owner.expandAllButton.setEnabled(owner.resultsTable.getRowCount() > 0);
        owner.collapseAllButton.setEnabled(owner.resultsTable.getRowCount() > 0);
    }

}
