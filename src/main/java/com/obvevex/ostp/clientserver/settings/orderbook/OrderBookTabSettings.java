package com.obvevex.ostp.clientserver.settings.orderbook;

import java.io.Serializable;

/**
 * Saved state of one order book tab: its name, its kind, the look of its order tree and the
 * state of its two filter bars.
 */
public class OrderBookTabSettings implements Serializable, Cloneable {

    private static final long serialVersionUID = -1712280957452093166L;

    private String name;
    private OrderBookTabType orderBookTabType;
    private OrderTreeViewerSettings orderTreeViewerSettings;
    private OrderBookFilterPanelSettings filterPanelSettings = new OrderBookFilterPanelSettings();
    /**
     * No setter replaces the filter bars, so constructed instances always have both; clone copies
     * them without a null check.
     */
    private ClientFilterPanelSettings clientFilterPanelSettings = new ClientFilterPanelSettings();

    public OrderBookTabSettings() {
        super();
    }

    /**
     * The filter bars keep their fresh defaults; only the name, kind and tree look come from the
     * arguments.
     */
    public OrderBookTabSettings(String name, OrderBookTabType orderBookTabType, OrderTreeViewerSettings orderTreeViewerSettings) {
        this.name = name;
        this.orderBookTabType = orderBookTabType;
        this.orderTreeViewerSettings = orderTreeViewerSettings;
    }

    /**
     * A plain order book tab.
     */
    public static OrderBookTabSettings getDefaultTabSetting() {
        return getTabSetting(OrderBookTabType.ORDERBOOK);
    }

    public static OrderBookTabSettings getInBoxTabSetting() {
        return getTabSetting(OrderBookTabType.INBOX);
    }

    /**
     * A new tab of the given kind with that kind's default look. Archive and audit trail tabs
     * share the archive look; they are renamed after their data source when opened.
     */
    public static OrderBookTabSettings getTabSetting(OrderBookTabType type) {
        // A null type throws NullPointerException. ORDERBOOK falls to the default, and so would
        // any kind added later.
        switch (type) {
        case INBOX:
            return new OrderBookTabSettings("Inbox", type, OrderTreeViewerSettings.getInBoxSettings());
        case ARCHIVE:
            return new OrderBookTabSettings("Archive", type, OrderTreeViewerSettings.getArchiveTabSettings());
        case AUDITTRAIL:
            return new OrderBookTabSettings("Audit Trail", type, OrderTreeViewerSettings.getArchiveTabSettings());
        default:
            return new OrderBookTabSettings("Order Book", type, OrderTreeViewerSettings.getDefaultSettings());
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OrderBookTabType getOrderBookTabType() {
        return orderBookTabType;
    }

    public void setOrderBookTabType(OrderBookTabType orderBookTabType) {
        this.orderBookTabType = orderBookTabType;
    }

    public OrderTreeViewerSettings getOrderTreeViewerSettings() {
        return orderTreeViewerSettings;
    }

    public void setOrderTreeViewerSettings(OrderTreeViewerSettings orderTreeViewerSettings) {
        this.orderTreeViewerSettings = orderTreeViewerSettings;
    }

    public OrderBookFilterPanelSettings getFilterPanelSettings() {
        return filterPanelSettings;
    }

    /**
     * The live object, not a copy; changes made through it belong to this tab.
     */
    public ClientFilterPanelSettings getClientFilterPanelSettings() {
        return clientFilterPanelSettings;
    }

    /**
     * A copy for a new tab: the tree look and both filter bars are copied too, so changing the
     * copy leaves this tab as it is.
     */
    @Override
    public OrderBookTabSettings clone() {
        final OrderBookTabSettings copy;
        try {
            // Object.clone copies only references; the lines below give the copy its own tree look
            // and filter bars.
            copy = (OrderBookTabSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
        // The tree look can be null, because the no-argument constructor leaves it unset.
        copy.orderTreeViewerSettings = orderTreeViewerSettings == null ? null : orderTreeViewerSettings.clone();
        copy.filterPanelSettings = filterPanelSettings.clone();
        copy.clientFilterPanelSettings = clientFilterPanelSettings.clone();
        return copy;
    }

    /**
     * Like {@link #clone()}, but the filter bars start again with every order selected; whether
     * each bar is shown is kept.
     */
    public OrderBookTabSettings cloneNoFilter() {
        // Starting from clone keeps the tree look copied; only the filter bars are then replaced.
        final OrderBookTabSettings copy = clone();
        copy.filterPanelSettings = new OrderBookFilterPanelSettings();
        copy.filterPanelSettings.setVisible(filterPanelSettings.isVisible());
        copy.clientFilterPanelSettings = new ClientFilterPanelSettings();
        copy.clientFilterPanelSettings.setVisible(clientFilterPanelSettings.isVisible());
        return copy;
    }
}
