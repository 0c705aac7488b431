/*
 * Holds log entries for the message viewer, one row per distinct message text, and tracks which
 * have been seen. addMessage moves itself onto the event thread and removes repeats through a key
 * set: a repeated text moves its existing entry to the end and raises its count.
 * scrollToUnseenAlert selects the first unread warning, error or fatal row in the bound table.
 * Cell reads and writes find columns by header name in MessageViewerDialog.columnNames.
 */
package app.ui;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

final class MessageTableModel extends AbstractTableModel {

  private static final long serialVersionUID = 1L;
  private final JTable table;
	private final Vector rows = new Vector();
	/**
	 * Holds the message texts already present; add returning false marks a repeat. No key is
	 * removed here.
	 */
	private final Set messageKeys = Collections.synchronizedSet(new HashSet());
	
	public MessageTableModel(final JTable parentThis) {
		table = parentThis;
	}
	
	/**
	 * Returns false after selecting and scrolling to the first unread warning, error or fatal
	 * entry. Returns true if there is none, and false when no table is bound.
	 */
	public final boolean scrollToUnseenAlert() {

		// Select and scroll to the first unseen warning, error or fatal message
		if (table != null) {
			for (int i = 0; i < rows.size(); i++) {
				final LogEntry entry = (LogEntry) rows.get(i);
				if (! entry.isRead()) {
					final Level level = entry.getLevel();
					if (level == CustomLevel.ERROR_LEVEL ||
							level == CustomLevel.FATAL_LEVEL ||
							level == Level.WARNING) {
						table.setRowSelectionInterval(i, i);
						final Rectangle rect = table.getCellRect(i, 0, false);
						if (rect != null) {
							table.scrollRectToVisible(rect);
						}
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	public final int getColumnCount() {
		return MessageViewerDialog.columnNames.length;
	}

	public final int getRowCount() {
		return rows.size();
	}

	public final String getColumnName(final int col) {
		return (col < 0 || col >= MessageViewerDialog.columnNames.length) ? "???" : MessageViewerDialog.columnNames[col];
	}

	public final Class getColumnClass(final int column) {
		// Row 0's value sets each column's class, so Seen reports Boolean and JTable draws it as a
		// checkbox; with no rows the default class applies.
		Object v = rows.isEmpty() ? null : getValueAt(0, column);
		return (v == null) ? super.getColumnClass(column) : v.getClass();
	}

	public final boolean isCellEditable(int row, int col) {
		final String columnName = getColumnName(col);
		return columnName.equals("Seen");
	}

	public final void setValueAt(Object value, int row, int col) {
		final String columnName = getColumnName(col);
		// Only Seen can be written, and the value must be a Boolean for the cast to succeed.
		if (columnName.equals("Seen")) {
			final LogEntry e = (LogEntry) rows.toArray()[row];
			e.setRead(((Boolean) value).booleanValue());
		}
	}

	/**
	 * Columns are matched by header text, so reordering columnNames needs no change here; a header
	 * not handled below yields null.
	 */
	public final Object getValueAt(int row, int col) {
	
		Object result = null;
		final String columnName = getColumnName(col);
		final LogEntry e = (LogEntry) rows.toArray()[row];
		if (columnName.equals("Seen")) {
			result = e.isRead();
		} else if (columnName.equals("Message")) {
			result = e.getMessage();
		} else if (columnName.equals("First Seen")) {
			result = e.getFirstTime();
		} else if (columnName.equals("Date")) {
			result = e.getTime();
		} else if (columnName.equals("Level")) {
			result = e.getLevelName();
		} else if (columnName.equals("Count")) {
			result = new Integer(e.getCount());
		}
		return result;
	}

	public final void addMessage(final LogEntry e) {
		// Messages may come from any thread; the rows change and their events fire on the event thread.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> addMessage(e));
			return;
		}
		final String message = e.getMessage();
		if (message != null) {
			synchronized (rows) {
				final int position = rows.size();
				// position is read before the add, so for a new entry it is the index of the new
				// row.
				final boolean keyIsUnique = messageKeys.add(message);
				if (keyIsUnique) {
					rows.add(e);
					fireTableRowsInserted(position, position);
				} else {
					// Not a unique message, so we have to search
					// through the list and update the count
					for (int i = 0; i < rows.size(); i++) {
						if (((LogEntry) rows.get(i)).getMessage().equals(message)) {
							final LogEntry oldE = (LogEntry) rows.remove(i);
							fireTableRowsDeleted(i, i);
							oldE.incrementCount();
							oldE.recordTime(e.getTime());
							rows.add(oldE);
							fireTableRowsInserted(position - 1, position - 1);
							break;
						}
					}
				}
			}
		}
	}

	public final void markAllSeen() {
		// Only entries that were unread fire an update, one event per changed row.
		for (int i = 0; i < rows.size(); i++) {
			final LogEntry e = (LogEntry) rows.toArray()[i];
			if (! e.isRead()) {
				e.setRead(true);
				fireTableRowsUpdated(i, i);
			}
		}
	}

}
