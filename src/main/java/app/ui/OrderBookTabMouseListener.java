/*
 * Turns clicks on the panel's tab strip into actions: a double left click goes to the panel, a
 * right click selects the tab and shows the popup, and a middle click removes the tab.
 */
package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Listen for mouse events on the order book tabs
 */
final class OrderBookTabMouseListener extends TabSelectionHandler {

    private OrderBookPanel3 owner;

	OrderBookTabMouseListener(OrderBookPanel3 owner, JTabbedPane component) {
		super(component);
        this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
     * app.ui.TabSelectionHandler#onTabClicked(javax.swing.JTabbedPane
	 * , java.awt.event.MouseEvent)
	 */
	@Override
	public final void onTabClicked(JTabbedPane component, MouseEvent e) {
		int tabIdx = component.indexAtLocation(e.getX(), e.getY());
		// A tab for which isLastTab holds ignores every click, before any button is checked.
		if (owner.isLastTab(tabIdx)) {
			return;
		}

		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
			owner.onTabClicked(component, e, tabIdx);
		} else {
			// Selecting the tab first makes the popup's selected-tab actions apply to the tab that
			// was right-clicked.
			if (tabIdx >= 0 && SwingUtilities.isRightMouseButton(e)) {
				final int selectedIndex = component.getSelectedIndex();
				if (selectedIndex != tabIdx) {
                    component.setSelectedIndex(tabIdx);
				}

                owner.popupMenu.show(component, e.getX(), e.getY());
			} else if (SwingUtilities.isMiddleMouseButton(e)) {
				owner.removeTab(tabIdx, false);
			}
		}
	}
}
