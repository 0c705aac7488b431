/*
 * Drop target that lets string data dragged onto a panel act on it. dragEnter picks the first
 * offered flavor whose representation class is a String type, and dragOver and dropActionChanged
 * then accept copy or move drags only while such a flavor exists. On drop, if the panel's first
 * child is a JButton, the text SELECT asks the visitor to lay out the panel and CLEAR asks it to
 * style that button; other text is accepted with no effect.
 */
package app.ui;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public final class KeypadDropHandler implements DropTargetListener {

    private JPanel panel;

    private PanelButtonVisitor handler;

    /**
     * Reset on each dragEnter; stringFlavor keeps the last match.
     */
    private boolean hasStringFlavor;

    private DataFlavor stringFlavor;

    public KeypadDropHandler(JPanel panel, PanelButtonVisitor handler) {
        this.panel = panel;
        this.handler = handler;
    }

    @Override
    public final void dragEnter(DropTargetDragEvent e) {
        this.hasStringFlavor = false;
        DataFlavor[] flavors = e.getCurrentDataFlavors();
        for (int i = 0; i < flavors.length; i++) {
            Class<?> representationclass = flavors[i].getRepresentationClass();
            if (String.class.isAssignableFrom(representationclass)) {
                this.stringFlavor = flavors[i];
                this.hasStringFlavor = true;
                break;
            }
        }
        updateDropAction(e);
    }

    @Override
    public final void dragExit(DropTargetEvent e) {}

    @Override
    public final void dragOver(DropTargetDragEvent e) {
        updateDropAction(e);
    }

    @Override
    public final void drop(DropTargetDropEvent e) {
        // Only copy or move drops are read; anything else is rejected outright.
        if ((e.getDropAction() & (DnDConstants.ACTION_COPY_OR_MOVE)) != 0) {
            e.acceptDrop(e.getDropAction());
            boolean dropOK = false;
            // Get the Transferable
            Transferable transferable = e.getTransferable();
            try {
                Object data = transferable.getTransferData(this.stringFlavor);
                if (data instanceof String) {
                    dropOK = true;
                    panel.validate();
                    // An empty panel makes getComponent(0) throw, which the catch turns into a
                    // failed drop.
                    Component comp = panel.getComponent(0);
                    if (comp instanceof JButton) {
                        if (data.equals("SELECT")) {
                            handler.layoutPanel(panel);
                        } else if (data.equals("CLEAR")) {
                            handler.styleButton((JButton) comp);
                        }
                    }
                }
                e.dropComplete(dropOK);
            } catch (Exception ex) {
                e.dropComplete(false);
            }
        } else {
            e.rejectDrop();
        }
    }

    @Override
    public final void dropActionChanged(DropTargetDragEvent e) {
        updateDropAction(e);
    }

    /**
     * Accepts when a string flavor was found and the source offers copy or move: the user's action
     * is used if it is copy or move, otherwise ACTION_COPY (1) is requested instead.
     */
    private boolean updateDropAction(DropTargetDragEvent e) {
        int da = e.getDropAction();
        int sa = e.getSourceActions();
        boolean ok = false;
        if (this.hasStringFlavor && ((sa & (DnDConstants.ACTION_COPY_OR_MOVE)) != 0)) {
            if ((da & (DnDConstants.ACTION_COPY_OR_MOVE)) != 0) {
                e.acceptDrag(da);
                ok = true;
            } else {
                e.acceptDrag(1);
                ok = true;
            }
        } else
            e.rejectDrag();
        return ok;
    }

}
