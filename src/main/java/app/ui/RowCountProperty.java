/*
 * Read-only integer property giving how many fixed-height rows fit in a TableView's body. It
 * recalculates each time the table height is invalidated and fires a change event only when the
 * count differs from the last value. It stays 0 until the first height change.
 */
package app.ui;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.property.ReadOnlyIntegerPropertyBase;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.TableView;

/**
 * Read-only property showing available row count, calculated by comparing TableView height and Cell Height.
 */
public class RowCountProperty extends ReadOnlyIntegerPropertyBase implements InvalidationListener {

    private int rowCount;

    private final TableView table;

    public RowCountProperty(final TableView table) {
        this.rowCount = 0;

        assert table.getFixedCellSize() > 0d;

        this.table = table;

        // The weak wrapper keeps the table's height property from holding this property alive on
        // its own.
        table.heightProperty().addListener(new WeakInvalidationListener(this));
    }

    @Override
    public void invalidated(final Observable observable) {
        double padding;
        padding = 0;
        // The header height is subtracted only when the header background node is found; otherwise
        // padding stays 0.
        Node node = table.lookup(".column-header-background");
        if (node != null) {
            final Bounds bounds = node.getBoundsInLocal();
            padding = bounds == null ? -1.0 : bounds.getHeight();

        }
        // Clamps the -1 used for missing bounds to zero.
        padding = Math.max(0, padding);
        double height = table.getHeight() - padding - table.snappedTopInset() - table.snappedBottomInset();
        // Rounded up so a partly visible last row counts; for example, a 290 px body with 28 px
        // cells gives ceil(10.36) = 11.
        final int abs = (int) Math.ceil(height / table.getFixedCellSize());
        if (abs != rowCount) {
            rowCount = abs;
            fireValueChangedEvent();
        }
    }

    @Override
    public Object getBean() {
        return table;
    }

    @Override
    public String getName() {
        return "rowCount";
    }

    @Override
    public int get() {
        return rowCount;
    }
}
