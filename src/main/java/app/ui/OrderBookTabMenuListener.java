/*
 * Dispatches six tab management menu items to the panel, matching the event source by identity
 * against the items passed in.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/** Listen for selection of order book management menu items */
final class OrderBookTabMenuListener implements ActionListener {
    private JMenuItem resetItem;

    private OrderBookPanel3 owner;

    private JMenuItem firstItem;

    private JMenuItem secondItem;

    private JMenuItem thirdItem;

    private JMenuItem fourthItem;

    private JMenuItem fifthItem;

    /**
     * Argument position decides the action: reset adds a tab, and first to fifth clone, rename,
     * remove, add an inbox tab and add an archive tab.
     */
    OrderBookTabMenuListener(JMenuItem resetItem, OrderBookPanel3 owner, JMenuItem firstItem, JMenuItem secondItem, JMenuItem thirdItem, JMenuItem fourthItem, JMenuItem fifthItem) {
        this.resetItem = resetItem;
        this.owner = owner;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Object eventSource = e.getSource();

        if (eventSource == resetItem) {
            // The cast selects the addTab overload taking OrderBookTabSettings and passes no
            // settings.
            owner.addTab((OrderBookTabSettings) null);
        } else if (eventSource == firstItem) {
            owner.cloneSelectedTab();
        } else if (eventSource == secondItem) {
            owner.renameSelectedTab();
        } else if (eventSource == thirdItem) {
            // Clone, rename and remove act on the currently selected tab, not on the tab under the
            // mouse.
            owner.removeSelectedTab();
        } else if (eventSource == fourthItem) {
            owner.addInboxTab();
        } else if (eventSource == fifthItem) {
            owner.addArchiveTab();
        }
    }
}
