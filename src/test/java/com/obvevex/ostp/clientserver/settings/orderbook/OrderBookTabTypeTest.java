package com.obvevex.ostp.clientserver.settings.orderbook;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OrderBookTabTypeTest {

    @Test
    void inboxTabsAreLiveOrderBooksAndHistoryTabsAreNot() {
        // INBOX counts as a live order book just as ORDERBOOK does. ARCHIVE and AUDITTRAIL are
        // history only, and INBOX is never history.
        assertTrue(OrderBookTabType.ORDERBOOK.isOrderBook() && OrderBookTabType.INBOX.isOrderBook());
        assertFalse(OrderBookTabType.ARCHIVE.isOrderBook() || OrderBookTabType.AUDITTRAIL.isOrderBook());
        assertTrue(OrderBookTabType.ARCHIVE.isArchiveOrAuditTrail() && OrderBookTabType.AUDITTRAIL.isArchiveOrAuditTrail());
        assertFalse(OrderBookTabType.INBOX.isArchiveOrAuditTrail());
    }
}
