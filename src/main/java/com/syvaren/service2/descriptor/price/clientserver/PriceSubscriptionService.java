package com.syvaren.service2.descriptor.price.clientserver;

import java.rmi.RemoteException;

/**
 * Subscriptions a client asks the price service for: stock watch (prices), market depth and RFQs,
 * each for one contract or for a batch.
 */
public interface PriceSubscriptionService {

    /**
     * Each kind of subscription has a single-contract form and a batch form. Every call can fail
     * with RemoteException, which the caller must handle.
     */
    void subscribeStockWatch(SubscriptionInfo subscriptionInfo) throws RemoteException;

    /**
     * The batch form takes the contracts as one array.
     */
    void subscribeStockWatch(SubscriptionInfo[] subscriptionInfos) throws RemoteException;

    /**
     * Unsubscribing takes the same SubscriptionInfo kind as subscribing.
     */
    void unsubscribeStockWatch(SubscriptionInfo subscriptionInfo) throws RemoteException;

    void unsubscribeStockWatch(SubscriptionInfo[] subscriptionInfos) throws RemoteException;

    void subscribeDepth(SubscriptionInfo subscriptionInfo) throws RemoteException;

    void subscribeDepth(SubscriptionInfo[] subscriptionInfos) throws RemoteException;

    void unsubscribeDepth(SubscriptionInfo subscriptionInfo) throws RemoteException;

    void unsubscribeDepth(SubscriptionInfo[] subscriptionInfos) throws RemoteException;

    void subscribeRfq(SubscriptionInfo subscriptionInfo) throws RemoteException;

    void subscribeRfq(SubscriptionInfo[] subscriptionInfos) throws RemoteException;

    void unsubscribeRfq(SubscriptionInfo subscriptionInfo) throws RemoteException;

    void unsubscribeRfq(SubscriptionInfo[] subscriptionInfos) throws RemoteException;
}
