package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

//Implement table cell tool tips.           
final class ColoredCellTable extends JTable {
	
  private static final long serialVersionUID = 1L;

	ColoredCellTable(final ImportOrderPanel dlg, final TableModel dm) {
	  super(dm);
	}

	/**
	 * Overriding getCellRenderer for the table allows us to control the rendering of each cell, allowing validation and other features to be presented.
	 * 
	 * {@inheritDoc}
	 */
	public final TableCellRenderer getCellRenderer(int row, int column) {

		// If the cell holds a CellValue
		final Object valueObject = getValueAt(row, column);
		if (valueObject instanceof CellValue) {
			final CellValue cellValue = (CellValue) valueObject;

			// Create a new renderer
			final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setOpaque(true);
			renderer.setBackground(cellValue.getBackground());
			renderer.setForeground(cellValue.getForeground());
			renderer.setText(cellValue.getText());

			return renderer;

		} else {

			// Use default renderer
			return super.getCellRenderer(row, column);

		}
	}

	/** {@inheritDoc} */
	public final String getToolTipText(final MouseEvent e) {
		final int row = rowAtPoint(e.getPoint());
		final int col = columnAtPoint(e.getPoint());
		// Returns an empty tip for points outside the cells or for null values.
		if (row < 0 || col < 0 || getValueAt(row, col) == null) {
			return "";
		} else {
			return getValueAt(row, col).toString();
		}
	}

}
