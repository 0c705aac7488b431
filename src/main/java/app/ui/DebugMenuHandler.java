/*
 * Adds a Debug item to an execution table's popup menu and handles clicks on it. shouldShowPopup
 * records the first selected order in a field, and actionPerformed later reads that field. The
 * popup therefore has to be prepared before the item can be clicked. A click sends a text
 * description of that order's fills as a "fills" message through the shared context.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Adds a "Debug" item to the popup menu.
 */
public final class DebugMenuHandler implements PopupMenuProvider, ActionListener
{
    private final ExecutionTable table;
    private final JMenuItem debugMenuItem;

    /**
     * Set by shouldShowPopup and read by actionPerformed, so it holds the selection from the last
     * time the popup was prepared.
     */
    private OrderRow selectedOrder;

    public DebugMenuHandler(final ExecutionTable table)
    {
        AppUtils.requireNonNull(table);
        this.table = table;
        this.debugMenuItem = new JMenuItem("Debug");
        this.debugMenuItem.setActionCommand("Debug");
        this.debugMenuItem.addActionListener(this);
    }

    @Override
    public boolean shouldShowPopup(final JPopupMenu menu, final MouseEvent e, final int row, final boolean add)
    {
        // The handler is bound to one table, and an event from any other table throws
        // IllegalArgumentException.
        final ExecutionTable table = (ExecutionTable) e.getSource();
        if (table != this.table)
        {
            throw new IllegalArgumentException();
        }
        // The item is added only on the add pass and only while the user's debug-order setting is
        // on.
        if (add)
        {
            //noinspection ConstantConditions
            if (UserSettings.getInstance().DEBUG_ORDER_ENABLED)
            {
                menu.add(this.debugMenuItem);
            }
        }
        // Cleared first so an empty selection yields false. The item's enabled state is left as it
        // was in that case.
        this.selectedOrder = null;
        final List<OrderRow> orders = table.getSelectedOrders();
        if (Values.isNotEmpty(orders))
        {
            this.selectedOrder = orders.get(0);
            this.debugMenuItem.setEnabled(this.selectedOrder != null);
        }
        return this.selectedOrder != null;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        final String cmd = e.getActionCommand();
        if (cmd.equals("Debug"))
        {
            // Uses the order recorded by the last shouldShowPopup call.
            final String msg = AppUtils.describeFills(selectedOrder.getFills());
            ContextHolder.getContext().sendMessage("fills", msg);
        }
    }

}
