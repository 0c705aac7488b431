/*
 * Base ladder table cell that shows string items and keeps its text and background colours in step
 * with a ColourColumnSetting. The constructor adds listeners to the setting's foreground and
 * background colour properties, so any later change reapplies the inline style at once. The cell
 * also keeps its own list of action listeners, which fireAction notifies with the row's PriceCell.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableRow;
import javafx.scene.input.InputEvent;
import javafx.scene.paint.Color;

import ladder.column.ColourColumnSetting;

/**
 * Cell renderer for TableView
 */
public class LadderCell extends TableCell {

    protected final ColourColumnSetting column;

    private final List listeners;

    public LadderCell(final ColourColumnSetting column) {
        this.listeners = new ArrayList();

        // A null column fails here, before bindColours would dereference it.
        AppUtils.requireNonNull(column);

        this.column = column;

        getStyleClass().add("generic-ladder-cell");

        bindColours(column);
    }

    protected void bindColours(final ColourColumnSetting column) {
        final ObjectProperty foregroundColour = column.foregroundColourProperty();
        final ObjectProperty backgroundColour = column.backgroundColourProperty();

        foregroundColour.addListener((final ObservableValue ov, final Object oldValue, final Object newValue) -> applyColours(foregroundColour, backgroundColour));
        backgroundColour.addListener((final ObservableValue ov, final Object oldValue, final Object newValue) -> applyColours(foregroundColour, backgroundColour));

        // Applied once now because the listeners fire only on later changes.
        applyColours(foregroundColour, backgroundColour);
    }

    public final void addActionListener(final ActionHandler handler) {
        listeners.add(handler);
    }

    /**
     * Empty or null items clear both text and graphic, so a reused cell shows no stale content.
     */
    protected void updateText(final String item, final boolean empty) {
        super.updateItem(item, empty);

        if (empty || item == null) {
            setText(null);
            setGraphic(null);
        } else {
            setText(item);
        }
    }

    protected final void fireAction(final LadderCell cell, final InputEvent event) {
        // The row item must be a PriceCell here, because it is cast directly.
        final PriceCell priceCell = (PriceCell) cell.getTableRow().getItem();

        listeners.forEach(listener -> ((ActionHandler) listener).onAction(priceCell, event));
    }

    protected final PriceCell getRow() {
        final TableRow row = getTableRow();
        // Null when the cell is not attached to a row yet.
        return row == null ? null : (PriceCell) row.getItem();
    }

    protected final void applyColours(final ObjectProperty foregroundColour, final ObjectProperty backgroundColour) {
        applyStyle((Color) foregroundColour.get(), (Color) backgroundColour.get());
    }

    protected final void applyStyle(final Color textColor, final Color backgroundColor) {
        // Writes a single inline style holding the background colour and then the text fill,
        // replacing any inline style set earlier on the cell.
        setStyle("-fx-background-color: " + FxUtils.toCssRgb(backgroundColor) + ";"
                + "-fx-text-fill: " + FxUtils.toCssRgb(textColor));
    }

    @Override
    protected void updateItem(final Object item, final boolean empty) {
        // Items must be strings, since they are cast before being shown.
        updateText((String) item, empty);
    }

}
