package app.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.obvevex.ostp.swing.tree.TreeNode2;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Class to handle mouse clicks within the table column header
 */
public final class HeaderFilterMouseListener extends ColumnHeaderListener {
    /**
     * Constructor
     * @param table The table the listener is attached to
     */
    public HeaderFilterMouseListener(FilterableTable table) {
        super(table);
    }

    /**
     * Mouse pressed method - if we're dealing with a click on a popup handle then pop up the filter
     * list; otherwise use the superclass version of the method
     * @param e The mouse event
     */
    @Override
    public void mousePressed(final MouseEvent e) {
		// Find table column of current point
		final int columnIndex = header.columnAtPoint(e.getPoint());
		// Get the model index (in case the header has gone through a column move)
		final TableColumnModel columnModel = header.getColumnModel();
		// columnAtPoint returns -1 outside any column; that index is passed on unchanged.
		final int modelIndex = table.convertColumnIndexToModel(columnIndex);
		// Now, if we've clicked the handle to a popup then show the popup
		Rectangle headerRect = header.getHeaderRect(columnIndex);
		// Distance of the press from the right edge of the header cell. The popup handle is the
		// band 4 to 16 pixels in from that edge; presses anywhere else go to the normal header
		// handling.
		int widthFromRight = (headerRect.x + headerRect.width) - e.getPoint().x;
		if (widthFromRight < 17 && widthFromRight > 3) {
			TableColumn column = columnModel.getColumn(columnIndex);
			Object headerValue = column.getHeaderValue();
			if (headerValue instanceof ColumnFilterEditor) {
				final ColumnFilterEditor re = (ColumnFilterEditor) headerValue;
				if (!re.isPopupShowing() && SwingUtilities.isLeftMouseButton(e)) {
                    FilterableTable tab = (FilterableTable) header.getTable();
				    // The filter items for a column are built on first use from the values of the
				    // rows visible now, one checkbox per row. The set drops repeats only if
				    // FilterValueCheckBox defines equality.
				    if (!Values.isNotEmpty(tab.getFilterSet(modelIndex))) {
                        // empty menu. lets create it on demand ...
                        FilterableTable filterTable = ((FilterableTable) header.getTable());
                        int rowCount = filterTable.getRowCount();
                        // With no rows, no set is created and no popup is shown.
                        if (rowCount > 0) {
							filterTable.setFilterSet(modelIndex, new HashSet<FilterValueCheckBox>());
							for (int r = 0; r < filterTable.getRowCount(); r++) {
								EventTableModel model = (EventTableModel) filterTable.getModel();
								TreeNode2 node = (TreeNode2) model.getElementAt(r);
								if (node instanceof PositionNode) {
									PositionNode n = (PositionNode) node;
									FilterValueCheckBox item = new FilterValueCheckBox(filterTable, modelIndex, String.valueOf(n.getSortValue(modelIndex)));
									filterTable.getFilterSet(modelIndex).add(item);
								}
							}
                        }
                    }
					Set<FilterValueCheckBox> menuData = tab.getFilterSet(modelIndex);
					// -1 marks a column with no set at all; an empty or missing set shows no
					// popup.
					int size = menuData == null ? -1 : menuData.size();
					// If the count of pre-cached data for this column is > 0, show it.
					if (size > 0) {
						re.showPopup(tab.getLocationOnScreen(), columnIndex);
					}
				}
			}
		} else {
			// We haven't, so let's do what the original code did
            super.mousePressed(e);
		}
	}
}
