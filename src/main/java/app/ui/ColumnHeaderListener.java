/*
 * Handles mouse input on the header of a FilterableTable. A double left click on a column border,
 * seen through the resize cursor, rolls back every open filter editor and then sizes a column. A
 * left press in a narrow band near a column's right edge rebuilds that column's filter values from
 * the table's unfiltered source and opens the filter popup. The table's filter sets are keyed by
 * model index, while header geometry and the popup use the view index.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.swing.tree.TreeNode2;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColumnHeaderListener extends MouseAdapter {

	private static final Logger log = LoggerFactory.getLogger(ColumnHeaderListener.class);

	protected JTableHeader header;

	protected FilterableTable table;

	public ColumnHeaderListener(FilterableTable table) {
		header = table.getTableHeader();
		this.table = table;
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Rebuilds the model column's filter set: selected checkboxes from the old set are kept and
	 * one new checkbox is added per root row, labelled with String.valueOf of its value, so a null
	 * value becomes "null". An empty source leaves the old set untouched. Reading the source
	 * rather than the filtered rows lists values hidden by the current filters too.
	 */
	public static void buildFilterItems(FilterableTable table, int columnIndex) {
		EventList elist = table.getSource();
		if (elist.size() <= 0) {
			return;
		}

		Set unchecked = new HashSet();
		if (Values.isNotEmpty(table.getFilterSet(columnIndex))) {
			FilterValueCheckBox tl;
			for (Iterator it = table.getFilterSet(columnIndex).iterator(); it.hasNext();) {
				tl = (FilterValueCheckBox) it.next();
				if (tl.isSelected()) {
					unchecked.add(tl);
				}
			}
		}
		table.setFilterSet(columnIndex, unchecked);
		for (TreeNode2 node : (EventList<TreeNode2>) elist) {
			if (node.getParent() == null) {
				Object key = node.getColumnValue(columnIndex);
				FilterValueCheckBox tl = new FilterValueCheckBox(table, columnIndex, String.valueOf(key));
				table.getFilterSet(columnIndex).add(tl);
			}
		}

	}

	@Override
	public void mouseClicked(MouseEvent event) {
		int columnIndex = header.columnAtPoint(event.getPoint());
		if (SwingUtilities.isLeftMouseButton(event)) {
			// The resize cursor means the press is on a column border, so a click here is about
			// resizing, not filtering.
			if ((header.getCursor() != null) && (header.getCursor().getType() == Cursor.E_RESIZE_CURSOR)) {
				if (event.getClickCount() == 2) {
					Rectangle headerRect = header.getHeaderRect(columnIndex);
					// diff is the distance from the click to the right edge of the column under
					// the point; e.g. a column at x 100 with width 80 clicked at x 102 gives diff
					// 78, so the border is the left one and belongs to the previous column.
					int diff = headerRect.width + headerRect.x - event.getPoint().x;
					if (diff > 10)
						columnIndex = columnIndex - 1;
					TableColumnModel tcm = table.getColumnModel();
					// Each header editor is rolled back in its own try block so one failing column
					// does not stop the rest.
					for (int x = 0; x < tcm.getColumnCount(); x++) {
						try {
							Object renderer = tcm.getColumn(x).getHeaderValue();
							if (renderer instanceof ColumnFilterEditor) {
								ColumnFilterEditor tm = (ColumnFilterEditor) renderer;
								tm.rollback();
							}
						} catch (Exception e) {
							log.error(e.getMessage(), e);
						}
					}
					AppUtils.sizeColumnDefault(table, 5, true, columnIndex);
				}

				return;
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent event) {
		int originalIndex = header.columnAtPoint(event.getPoint());
		int modelIndex;

		modelIndex = table.convertColumnIndexToModel(originalIndex);

		// Presses with the resize cursor are left to the header's own resizing.
		if ((header.getCursor() != null) && (header.getCursor().getType() == Cursor.E_RESIZE_CURSOR)) {
			return;
		} else {
			Rectangle headerRect = header.getHeaderRect(originalIndex);
			int diff = headerRect.width + headerRect.x - event.getPoint().x;

			// Only a band strictly between 3 and 17 pixels from the right edge opens the filter;
			// e.g. a column at x 100 with width 80 pressed at x 170 gives diff 10.
			if ((diff < 17) && (diff > 3)) {

				Object renderer = header.getColumnModel().getColumn(originalIndex).getHeaderValue();
				if (renderer instanceof ColumnFilterEditor) {
					ColumnFilterEditor tm = (ColumnFilterEditor) renderer;
					if (!tm.isPopupShowing() && SwingUtilities.isLeftMouseButton(event)) {
						FilterableTable table = (FilterableTable) header.getTable();
						ColumnHeaderListener.buildFilterItems((FilterableTable) header.getTable(), modelIndex);

						Set selected = table.getFilterSet(modelIndex);
						// A missing set counts as -1, so the popup opens only when the rebuild
						// produced at least one value.
						int selectedCount = selected == null ? -1 : table.getFilterSet(modelIndex).size();

						if (selectedCount > 0) {
							tm.showPopup(table.getLocationOnScreen(), originalIndex);
						}
					}
				}
			} else
				super.mousePressed(event);
		}

	}
}
