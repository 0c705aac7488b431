/*
 * Request kinds returned by ContractSnapshot.getStore and handled by PriceQueueThread: subscribe
 * or unsubscribe, for quotes, depth and RFQs.
 */
package app.ui;

public enum SubscriptionAction {
    SUBSCRIBE, UNSUBSCRIBE, SUBSCRIBE_DEPTH, UNSUBSCRIBE_DEPTH, SUBSCRIBE_RFQ, UNSUBSCRIBE_RFQ
}
