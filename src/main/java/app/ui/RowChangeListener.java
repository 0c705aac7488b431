package app.ui;

import javax.swing.event.TableModelListener;

/**
 * A {@code TableModelListener} for row changes.
 * 
 * @see TableModelListener
 */
public interface RowChangeListener extends TableModelListener {
}
