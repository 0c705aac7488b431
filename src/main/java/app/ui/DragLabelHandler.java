/*
 * Lets a label be dragged as either a copy or a move. The transferable it hands out gives the
 * label's name as plain text.
 */
package app.ui;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

public final class DragLabelHandler extends TransferHandler {

    final JLabel label;

    public DragLabelHandler(JLabel label) {
        this.label = label;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return TransferHandler.COPY_OR_MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        return new LabelTransferable(this);
    }
}
