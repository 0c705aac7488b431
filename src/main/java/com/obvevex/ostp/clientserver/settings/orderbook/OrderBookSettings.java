package com.obvevex.ostp.clientserver.settings.orderbook;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.io.Serializable;
import java.util.List;

/**
 * Saved state of the order book module: the common window bounds, the settings of each order book
 * window still to be restored, and for archive and audit trail tabs the settings new tabs start
 * from and the bounds of their window.
 */
public class OrderBookSettings extends Settings implements Serializable {

    private static final long serialVersionUID = 4433164985290358617L;

    public static final String MODULE_NAME = "Order Book";

    /**
     * Shared empty array; it is passed to toArray for the element type and returned as is for an
     * empty list.
     */
    private static final OrderBookIndividualSettings[] NO_WINDOWS = new OrderBookIndividualSettings[0];

    private OrderBookCommonSettings mainSettings = new OrderBookCommonSettings();
    /**
     * Windows still to be restored, in order; removeIndividualSettings empties it one by one.
     */
    private OrderBookIndividualSettings[] individualSettings = NO_WINDOWS;
    private OrderBookTabSettings archiveSettings;
    private OrderBookTabSettings auditTrailSettings;
    private WindowSettings archiveWindowSettings;
    private WindowSettings auditTrailWindowSettings;

    public OrderBookSettings() {
        super();
        setModuleName(MODULE_NAME);
    }

    /**
     * A fresh instance on every call, so callers may change it without affecting anyone else.
     */
    public static OrderBookSettings getDefaultSettings() {
        return new OrderBookSettings();
    }

    public OrderBookCommonSettings getMainSettings() {
        return mainSettings;
    }

    public boolean hasIndividualSettings() {
        return individualSettings.length > 0;
    }

    /**
     * Hands out the first window settings still to be restored and drops them from the list, so
     * each saved window is restored once. Null when none is left.
     */
    public OrderBookIndividualSettings removeIndividualSettings() {
        if (individualSettings.length == 0) {
            return null;
        }
        final OrderBookIndividualSettings first = individualSettings[0];
        // With three saved windows, this call returns the first and keeps the other two in order;
        // the fourth call returns null. A new array is built each time and the old one is left as
        // it was.
        final OrderBookIndividualSettings[] rest = new OrderBookIndividualSettings[individualSettings.length - 1];
        System.arraycopy(individualSettings, 1, rest, 0, rest.length);
        individualSettings = rest;
        return first;
    }

    /**
     * Replaces the windows to restore with the given list, in order.
     */
    public void setIndividualSettings(List settings) {
        // A null list throws NullPointerException, and an element of another class throws
        // ArrayStoreException. Later changes to the list do not reach these settings.
        this.individualSettings = (OrderBookIndividualSettings[]) settings.toArray(NO_WINDOWS);
    }

    /**
     * The settings new archive or audit trail tabs start from; null for any other kind or when
     * none were saved.
     */
    public OrderBookTabSettings getSharedSettings(OrderBookTabType type) {
        if (type == OrderBookTabType.ARCHIVE) {
            return archiveSettings;
        }
        if (type == OrderBookTabType.AUDITTRAIL) {
            return auditTrailSettings;
        }
        return null;
    }

    /**
     * Kept under the kind of the given tab settings; settings of any other kind are ignored.
     */
    public void setSharedSettings(OrderBookTabSettings settings) {
        // A null argument throws NullPointerException. The object itself is kept, so later changes
        // to it show here.
        if (settings.getOrderBookTabType() == OrderBookTabType.ARCHIVE) {
            archiveSettings = settings;
        } else if (settings.getOrderBookTabType() == OrderBookTabType.AUDITTRAIL) {
            auditTrailSettings = settings;
        }
    }

    /**
     * Bounds of the archive or audit trail window; null for any other kind or when none were
     * saved.
     */
    public WindowSettings getWindowSettings(OrderBookTabType type) {
        if (type == OrderBookTabType.ARCHIVE) {
            return archiveWindowSettings;
        }
        if (type == OrderBookTabType.AUDITTRAIL) {
            return auditTrailWindowSettings;
        }
        return null;
    }

    /**
     * Settings for any kind other than archive or audit trail are ignored.
     */
    public void setWindowSettings(OrderBookTabType type, WindowSettings windowSettings) {
        if (type == OrderBookTabType.ARCHIVE) {
            archiveWindowSettings = windowSettings;
        } else if (type == OrderBookTabType.AUDITTRAIL) {
            auditTrailWindowSettings = windowSettings;
        }
    }
}
