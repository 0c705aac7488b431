/*
 * Builds table cells for one colour column and relays clicks on them to registered ActionHandler
 * listeners. The table calls call, which delegates to createCell, and each cell's click handler
 * passes the cell to fireAction. fireAction looks up the row's item and, only when it is a
 * PriceCell, hands it with the event to every listener in registration order. Subclasses override
 * createCell but reuse fireAction and this shared listener list.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableRow;
import javafx.scene.input.InputEvent;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

import ladder.column.ColourColumnSetting;

/**
 * Implements Callback interface for TableView
 */
public class CellFactory implements Callback {

    protected final ColourColumnSetting column;

    /**
     * Holds ActionHandler instances; the list is raw, so fireAction casts each entry back before
     * calling it.
     */
    private final List listeners;

    public CellFactory(final ColourColumnSetting column) {
        this.listeners = new ArrayList();

        this.column = column;
    }

    public TableCell createCell() {
        TableCell tableCell;
        LadderCell cell = new LadderCell(column);
        cell.setOnMouseClicked((MouseEvent event) -> {
            fireAction(cell, event);
        });
        tableCell = cell;
        return tableCell;
    }

    protected final void fireAction(final LadderCell cell, final InputEvent mvent) {
        final TableRow row = cell.getTableRow();

        // Rows whose item is missing or is not a PriceCell notify no listener, so clicks on blank
        // rows are dropped.
        if (row.getItem() instanceof PriceCell) {
            final PriceCell pcell = (PriceCell) row.getItem();

            listeners.forEach((listener) -> {
                ((ActionHandler) listener).onAction(pcell, mvent);
            });
        }
    }

    public final void addActionListener(final ActionHandler handler) {
        listeners.add(handler);
    }

    @Override
    public Object call(final Object obj) {
        return createCell();
    }

}
