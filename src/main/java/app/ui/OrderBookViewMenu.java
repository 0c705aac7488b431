/*
 * Fills a popup menu with view toggles for an order book tab and handles two of its items itself.
 * The panel toggles share button models with the tab's row selection handler, so checking one of
 * them works through that model with no code here. Which toggles exist depends on the tab type and
 * on whether any parent/child exchanges are configured. The Maximise Screen Space and View
 * Settings items send their actions to this class, which writes the session's minimal-GUI flag or
 * opens the preferences. updateState reads that flag again to reset the check mark and to enable
 * or disable the toggles.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class OrderBookViewMenu implements ActionListener
{
    private final JCheckBoxMenuItem fastAmendItem;
    private final JCheckBoxMenuItem filterItem;
    private final JCheckBoxMenuItem inboxItem;
    private final JCheckBoxMenuItem clientOrderItem;
    private final JCheckBoxMenuItem clientFilterItem;

    private final JCheckBoxMenuItem maximiseItem;

    private final JMenuItem viewSettingsItem;

    /**
     * This session holds the minimal-GUI flag, which sets the maximise check mark and decides
     * whether the panel toggles can be used.
     */
    private final ClientSession2 settings;

    public OrderBookViewMenu(ClientSession2 settings, OrderBookPanel owner, JPopupMenu popup)
    {
        // Without a tab type, the menu is built as for a standard order book tab.
        this(settings, owner, popup, OrderBookTabType.ORDERBOOK);
    }

    public OrderBookViewMenu(ClientSession2 settings, OrderBookPanel owner, JPopupMenu popup, OrderBookTabType type)
    {
        AppUtils.requireNonNull(type);
        this.settings = settings;
        final ToggleModels toggleModels = owner.getRowSelectionHandler();

        if (type.isOrderBook())
        {
            fastAmendItem = new JCheckBoxMenuItem("Fast Amend Panel");
            // The shared model keeps this item in step with any other control that uses the same
            // model.
            fastAmendItem.setModel(toggleModels.getBlotterAmendModel());
        }
        else
        {
            // A null item field means that item is never added to the popup and updateState skips
            // it.
            fastAmendItem = null;
        }

        filterItem = new JCheckBoxMenuItem("Filter Panel");
        filterItem.setModel(toggleModels.getFilterModel());

        // Client Order and Inbox need configured parent/child exchanges and an order book tab,
        // while Client Filter needs only the exchanges.
        if (!UserSettings.getInstance().PARENT_CHILD_EXCHANGES.isEmpty() && type.isOrderBook())
        {
            clientOrderItem = new JCheckBoxMenuItem("Client Order Panel");
            clientOrderItem.setModel(toggleModels.getClientOrderModel());
        }
        else
        {
            clientOrderItem = null;
        }

        if (!UserSettings.getInstance().PARENT_CHILD_EXCHANGES.isEmpty())
        {
            clientFilterItem = new JCheckBoxMenuItem("Client Filter Panel");
            clientFilterItem.setModel(toggleModels.getClientFilterModel());
        }
        else
        {
            clientFilterItem = null;
        }

        if (!UserSettings.getInstance().PARENT_CHILD_EXCHANGES.isEmpty() && type.isOrderBook())
        {
            inboxItem = new JCheckBoxMenuItem("Inbox Panel");
            inboxItem.setModel(toggleModels.getInboxModel());
        }
        else
        {
            inboxItem = null;
        }

        // The starting check state comes from the session. The item's action goes to
        // actionPerformed, which writes the flag back.
        maximiseItem = new JCheckBoxMenuItem("Maximise Screen Space", settings.isMinimalGUI());
        maximiseItem.addActionListener(this);

        viewSettingsItem = new JMenuItem("View Settings");
        viewSettingsItem.addActionListener(this);

        // Popup order is fast amend, filter, client filter, client order, inbox, maximise, a
        // separator, then view settings, and any null item is skipped.
        if (fastAmendItem != null)
        {
            popup.add(fastAmendItem);
        }
        popup.add(filterItem);
        if (clientFilterItem != null)
        {
            popup.add(clientFilterItem);
        }
        if (clientOrderItem != null)
        {
            popup.add(clientOrderItem);
        }
        if (inboxItem != null)
        {
            popup.add(inboxItem);
        }
        popup.add(maximiseItem);
        popup.addSeparator();
        popup.add(viewSettingsItem);

        updateState();
    }

    public final void updateState()
    {
        // In minimal-GUI mode every panel toggle is disabled, so only Maximise and View Settings
        // remain usable.
        maximiseItem.setSelected(settings.isMinimalGUI());

        if (fastAmendItem != null)
        {
            fastAmendItem.setEnabled(!settings.isMinimalGUI());
        }
        filterItem.setEnabled(!settings.isMinimalGUI());

        if (clientOrderItem != null)
        {
            clientOrderItem.setEnabled(!settings.isMinimalGUI());
        }
        if (clientFilterItem != null)
        {
            clientFilterItem.setEnabled(!settings.isMinimalGUI());
        }
        if (inboxItem != null)
        {
            inboxItem.setEnabled(!settings.isMinimalGUI());
        }
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == maximiseItem)
        {
            // Write only on a real change, so a click that leaves the state as stored does not
            // trigger a redundant setMinimalGUI.
            if (settings.isMinimalGUI() != maximiseItem.isSelected())
            {
                settings.setMinimalGUI(maximiseItem.isSelected());
            }
        }
        else if (e.getSource() == viewSettingsItem)
        {
            // A source other than these two items is ignored.
            settings.showPreferences();
        }
    }
}
