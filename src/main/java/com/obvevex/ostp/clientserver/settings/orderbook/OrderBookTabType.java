package com.obvevex.ostp.clientserver.settings.orderbook;

/**
 * Kind of an order book tab. Order book and inbox tabs show live orders; archive and audit trail
 * tabs show history and have their own preferences pages.
 */
public enum OrderBookTabType {
    ORDERBOOK,
    INBOX,
    ARCHIVE,
    AUDITTRAIL;

    /**
     * True for the tabs that show live orders: order book and inbox.
     */
    public boolean isOrderBook() {
        // A kind added to the enum counts as neither live nor history until it is named here or in
        // the archive checks.
        return this == ORDERBOOK || this == INBOX;
    }

    public boolean isArchive() {
        return this == ARCHIVE;
    }

    public boolean isAuditTrail() {
        return this == AUDITTRAIL;
    }

    public boolean isArchiveOrAuditTrail() {
        return isArchive() || isAuditTrail();
    }
}
