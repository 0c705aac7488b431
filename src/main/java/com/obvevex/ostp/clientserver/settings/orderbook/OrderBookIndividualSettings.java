package com.obvevex.ostp.clientserver.settings.orderbook;

import com.obvevex.ostp.clientserver.datamodel.types.OrderBookPilotingMode;
import com.obvevex.ostp.clientserver.settings.executionbook.PilotMode;

import java.io.Serializable;
import java.util.List;

/**
 * Saved state of one order book window: its bounds and title, whether it is the inbox, whether
 * it opens on start-up and in minimal form, its tabs and the selected one, and how it pilots or
 * is piloted by other viewers.
 */
public class OrderBookIndividualSettings implements Serializable {

    private static final long serialVersionUID = -5262957226713066380L;

    /**
     * Zero-length, so sharing it is harmless; it is passed to toArray only to give the result its
     * element type.
     */
    private static final OrderBookTabSettings[] NO_TABS = new OrderBookTabSettings[0];

    private int x;
    private int y;
    private int width;
    private int height;
    private String title;
    private boolean inbox;
    private boolean visibleOnStartup = true;
    private boolean minimalGUI;
    /**
     * A new window has an empty tab array, not null.
     */
    private OrderBookTabSettings[] orderBookTabSettings = NO_TABS;
    private int selectedTab;
    private OrderBookPilotingMode orderBookPilotingMode = OrderBookPilotingMode.NO_PILOT;
    private PilotMode orderBookPilotedByMode = PilotMode.NONE;

    public OrderBookIndividualSettings() {
        super();
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isInboxOrderBook() {
        return inbox;
    }

    public void setInbox(boolean inbox) {
        this.inbox = inbox;
    }

    public boolean isVisibleOnStartup() {
        return visibleOnStartup;
    }

    public void setVisibleOnStartup(boolean visibleOnStartup) {
        this.visibleOnStartup = visibleOnStartup;
    }

    public boolean isMinimalGUI() {
        return minimalGUI;
    }

    public void setMinimalGUI(boolean minimalGUI) {
        this.minimalGUI = minimalGUI;
    }

    /**
     * Returns the held array itself; writing into it changes these settings.
     */
    public OrderBookTabSettings[] getOrderBookTabSettings() {
        return orderBookTabSettings;
    }

    /**
     * The list is copied, in order.
     */
    public void setOrderBookTabSettings(List tabSettings) {
        // A null list throws NullPointerException, and an element that is not OrderBookTabSettings
        // throws ArrayStoreException. An empty list leaves NO_TABS. Later changes to the list do
        // not reach this object.
        this.orderBookTabSettings = (OrderBookTabSettings[]) tabSettings.toArray(NO_TABS);
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public OrderBookPilotingMode getOrderBookPilotingMode() {
        return orderBookPilotingMode;
    }

    public void setOrderBookPilotingMode(OrderBookPilotingMode orderBookPilotingMode) {
        this.orderBookPilotingMode = orderBookPilotingMode;
    }

    public PilotMode getOrderBookPilotedByMode() {
        return orderBookPilotedByMode;
    }

    public void setOrderBookPilotedByMode(PilotMode orderBookPilotedByMode) {
        this.orderBookPilotedByMode = orderBookPilotedByMode;
    }

    /**
     * The piloting mode as the window's status line shows it; a piloted window also names what
     * it is piloted by.
     */
    public String getOrderBookPilotingStatusDescription() {
        // The piloting mode must not be null, because its description is read first.
        final String description = orderBookPilotingMode.getOrderBookDescription();
        // Only a piloted window names its pilot: the mode's text, a space, then the pilot's. A
        // null pilot leaves just the mode's text.
        if (orderBookPilotingMode == OrderBookPilotingMode.PILOTED && orderBookPilotedByMode != null) {
            return description + " " + orderBookPilotedByMode.getDescription();
        }
        return description;
    }
}
