/*
 * Builds cells that both report clicks and let an entry be moved by drag and drop between cells on
 * the same side. A drag starts only when the row's side-specific text is non-blank, and it puts a
 * PriceSnapshot on the dragboard under a custom data format. Drag-over accepts MOVE only when the
 * snapshot matches the target cell and side. A matching drop goes through fireAction with the
 * DragEvent, so listeners then get a DragEvent rather than a MouseEvent.
 */
package app.ui;

import javafx.beans.property.StringProperty;
import javafx.scene.control.TableCell;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

import ladder.column.ColourColumnSetting;

/**
 * Cell factory for TableView
 */
public final class DragCellFactory extends CellFactory {

    /**
     * Identifier of the custom dragboard data format; getDataFormat reuses a format already
     * registered under it.
     */
    private static final String CELL_INFO_DRAG_TYPE = "application/ladder.depth.table.CellInfo";

    private final boolean isBid;

    public DragCellFactory(final ColourColumnSetting column, final boolean isBid) {
        super(column);
        this.isBid = isBid;
    }

    @Override
    public final TableCell createCell() {
        final LadderCell cell = new LadderCell(column);

        cell.setOnMouseClicked((MouseEvent mvent) -> fireAction(cell, mvent));
        cell.setOnDragDetected((MouseEvent mouseEvent) -> {
            final PriceCell row = cell.getRow();
            // The bid flag chooses which row property decides whether there is anything to drag.
            final StringProperty prop = isBid ? row.bidColorProperty() : row.askSizeProperty();
            final String value = prop.get();
            if (Values.isNotBlank(value)) {
                // MOVE is the only transfer mode offered, matching the only mode drag-over
                // accepts.
                final Dragboard dragboard = cell.startDragAndDrop(TransferMode.MOVE);
                final ClipboardContent clipboardContent = new ClipboardContent();
                final PriceSnapshot payload = new PriceSnapshot(cell, isBid);
                clipboardContent.put(getDataFormat(), payload);
                dragboard.setContent(clipboardContent);
            }

            mouseEvent.consume();
        });
        cell.setOnDragOver((DragEvent dragEvent) -> {
            final PriceSnapshot payload = getPayload(dragEvent);
            if (payload != null && payload.matches(cell, isBid)) {
                dragEvent.acceptTransferModes(TransferMode.MOVE);
            }
            dragEvent.consume();
        });
        cell.setOnDragDropped((DragEvent dragEvent) -> {
            final PriceSnapshot payload = getPayload(dragEvent);
            if (payload != null && payload.matches(cell, isBid)) {
                fireAction(cell, dragEvent);
            }
            // The drop is marked complete even when the payload did not match, so the gesture ends
            // without any listener being called.
            dragEvent.setDropCompleted(true);
            dragEvent.consume();
        });

        return cell;
    }

    /**
     * Returns null when the dragboard holds nothing in the ladder format, which is why both
     * callers test for null before matching.
     */
    private static PriceSnapshot getPayload(final DragEvent dragEvent) {
        final Dragboard dragboard = dragEvent.getDragboard();
        return (PriceSnapshot) dragboard.getContent(getDataFormat());
    }

    /**
     * A JavaFX DataFormat id can be registered only once per JVM, and building a second one with
     * the same id throws; the lookup therefore reuses the existing format and creates it only on
     * the first call.
     */
    public static DataFormat getDataFormat() {
        DataFormat format = DataFormat.lookupMimeType(CELL_INFO_DRAG_TYPE);
        if (format == null) {
            format = new DataFormat(CELL_INFO_DRAG_TYPE);
        }
        return format;
    }

    @Override
    public final Object call(final Object obj) {
        return createCell();
    }

}
