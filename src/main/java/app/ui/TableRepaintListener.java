/*
 * Bridges a JavaFX observable to a Swing table: any change repaints the whole table, whatever the
 * old and new values are.
 */
package app.ui;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.JTable;

/** Repaints the given table when the observed value changes. */
final class TableRepaintListener implements ChangeListener<Object>
{
    private JTable table;

    TableRepaintListener(JTable tableParam)
    {
        this.table = tableParam;
    }

    @Override
    public final void changed(ObservableValue<? extends Object> observable,
            Object oldValue, Object newValue)
    {
        table.repaint();
    }
}
