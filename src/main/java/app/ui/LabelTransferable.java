/*
 * Carries a dragged label's name, offering plain string as its only flavor.
 */
package app.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

final class LabelTransferable implements Transferable {
    private DragLabelHandler handler;

    LabelTransferable(DragLabelHandler handler) {
        this.handler = handler;
    }

    public final Object getTransferData(DataFlavor flavor) {
        if (flavor.equals(DataFlavor.stringFlavor)) {
            // For any other flavor this returns null instead of throwing
            // UnsupportedFlavorException.
            return handler.label.getName();
        } else {
            return null;
        }
    }

    public final DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{DataFlavor.stringFlavor};
    }

    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        // Compared by identity with the shared stringFlavor constant, so only that exact instance
        // is accepted.
        if (flavor == DataFlavor.stringFlavor) {
            return true;
        } else {
            return false;
        }
    }
}
