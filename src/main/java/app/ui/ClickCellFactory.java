/*
 * Cell factory variant whose cells are TextColorCell instances built from the column's main
 * colour, an extra empty-state colour and a bid/ask flag. Clicks go through the inherited
 * fireAction to the listeners added with addActionListener.
 */
package app.ui;

import javafx.scene.control.TableCell;
import javafx.scene.input.MouseEvent;

import ladder.column.ColourColumnSetting;

/**
 * Cell factory for TableView
 */
public final class ClickCellFactory extends CellFactory {

    private final ColourColumnSetting emptyColumn;

    private final boolean isBid;

    public ClickCellFactory(final ColourColumnSetting column, final ColourColumnSetting emptyColumn, final boolean isBid) {
        super(column);

        // The empty-state colour is mandatory and is checked here, before any cell can be built.
        AppUtils.requireNonNull(emptyColumn);

        this.emptyColumn = emptyColumn;
        this.isBid = isBid;
    }

    @Override
    public final TableCell createCell() {
        final TextColorCell temp = new TextColorCell(column, emptyColumn, isBid);

        temp.setOnMouseClicked((MouseEvent mvent) -> fireAction(temp, mvent));

        return temp;
    }

    @Override
    public final Object call(final Object obj) {
        return createCell();
    }
}
