/*
 * Opens the order book context menu built by OrderBookViewMenu when a popup-trigger mouse event
 * reaches a scroll pane or panel.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Shows the order book context menu on the popup trigger, press or release as the platform reports
 * it. Menu state is refreshed just before each show.
 */
public final class PopupMouseListener implements MouseListener {

    private JPopupMenu popupMenu;

    private final OrderBookViewMenu popupHandler;

    public PopupMouseListener(final ClientSession2 clientSession, final OrderBookPanel orderBookPanel) {
        // One menu per listener, handed to an OrderBookViewMenu built for the panel's tab type.
        this.popupMenu = new JPopupMenu();
        this.popupHandler = new OrderBookViewMenu(clientSession, orderBookPanel, this.popupMenu, orderBookPanel.getTabSettings().getOrderBookTabType());
    }

    @Override
    public final void mouseClicked(final MouseEvent e) {
    }

    @Override
    public final void mousePressed(final MouseEvent e) {
        mouseReleased(e);
    }

    @Override
    public final void mouseReleased(final MouseEvent e) {
        if (e.isPopupTrigger()) {
            // Triggers from any other kind of source component are ignored.
            if (e.getSource() instanceof JScrollPane || e.getSource() instanceof JPanel) {
                this.popupHandler.updateState();
                // The menu opens at the click point, in the coordinates of the component that
                // received the event.
                this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    @Override
    public final void mouseEntered(final MouseEvent e) {
    }

    @Override
    public final void mouseExited(final MouseEvent e) {
    }
}
