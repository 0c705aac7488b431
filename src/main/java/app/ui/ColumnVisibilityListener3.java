/*
 * Refreshes the ladder's TableView whenever the watched column is shown or hidden, logging the
 * column's header text; the old and new values are ignored, so any change triggers it.
 */
package app.ui;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;

final class ColumnVisibilityListener3 implements ChangeListener {

    private TableColumn column;
    private LadderTable table;

    ColumnVisibilityListener3(LadderTable ladderTable, TableColumn column) {
        this.table = ladderTable;
        this.column = column;
    }

    @Override
    public final void changed(ObservableValue observable, Object oldValue, Object newValue) {
        LadderTable.log.info("tableview refreshing after hiding/showing column: " + this.column.getText());
        this.table.table.refresh();
    }
}
