/*
 * Renders message cells as word-wrapped text and resizes each row so the whole message fits.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

final class MessageCellRenderer extends JTextArea implements TableCellRenderer {
    private static final long serialVersionUID = 1L;

    MessageCellRenderer(final MessageViewerDialog dlg) {
			super();
			setLineWrap(true);
			setWrapStyleWord(true);
			setFont(dlg.table.getFont());
		}

		public final Component getTableCellRendererComponent(final JTable table,
				final Object value,
				final boolean isSelected,
				final boolean hasFocus,
				final int row,
				final int column) {
				final String text = (value == null ? "" : value.toString());
				setText(text);
				// The component is sized to the column width first, so getPreferredSize reports
				// the height the wrapped text needs at that width.
				setSize(table.getColumnModel().getColumn(column).getWidth(), table.getRowHeight(row));
				final int actualHeight = ((int) getPreferredSize().getHeight());
				// The height is reset only when it differs, because setRowHeight makes the table
				// lay out and repaint again.
				if (table.getRowHeight(row) != actualHeight) {
					table.setRowHeight(row, actualHeight);
				}
				return this;
			}

}
