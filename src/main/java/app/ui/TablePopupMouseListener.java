package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * A listener that shows a popup menu on the given table.
 */
public final class TablePopupMouseListener extends MouseAdapter {

    private final PopupMenuProvider decider;

    private final BaseEventTable table;

    /**
     * PopupMenu
     */
    private JPopupMenu popupMenu;

    /**
     * Creates a new Mouse Listener - checking for popup triggers and showing it in-place
     * 
     * @param table
     * @param decider
     *            a callback for deciding whether the popup should be displayed, never
     *            null.
     */
    public TablePopupMouseListener(BaseEventTable table, PopupMenuProvider decider) {
        this.decider = decider;
        this.table = table;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // The popup is checked on both press and release because platforms differ on which event
        // is the popup trigger.
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    private void showPopup(MouseEvent e) {
        boolean first = false;
        // The menu is created lazily on the first trigger and reused, so the provider can fill it
        // once when firstTime is true.
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            first = true;
        }

        // The row under the mouse is selected first so the provider sees the row that was clicked.
        BaseEventTable.selectOnRightClick(this.table, e);

        final int row = table.getSelectedRow();
        final int col = table.getSelectedColumn();
        final boolean show = decider.shouldShowPopup(popupMenu, e, row, first);
        if (show) {
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
