/*
 * Remote subscription calls keyed by feed id, for quotes, depth and RFQs, one contract at a time
 * or in batches. PriceQueueThread calls the single-contract methods with the manager's providerId,
 * and PriceFeedSession exposes its PriceRequester through this type as its health object.
 */
package app.ui;

import java.rmi.RemoteException;

public interface RemoteSubscriptionService {
    void subscribe(String feedId, Contract contract) throws RemoteException;
    void unsubscribe2(String feedId, Contract contract) throws RemoteException;
    void subscribeDepth(String feedId, Contract contract) throws RemoteException;
    void unsubscribeDepth(String feedId, Contract contract) throws RemoteException;
    void subscribeRfq(String feedId, Contract contract) throws RemoteException;
    void unsubscribeRfq(String feedId, Contract contract) throws RemoteException;
    void subscribeBatch(String feedId, Contract[] contracts) throws RemoteException;
    void unsubscribeBatch(String feedId, Contract[] contracts) throws RemoteException;
    void subscribeDepthBatch(String feedId, Contract[] contracts) throws RemoteException;
    void unsubscribeDepthBatch(String feedId, Contract[] contracts) throws RemoteException;
    void subscribeRfqBatch(String feedId, Contract[] contracts) throws RemoteException;
    void unsubscribeRfqBatch(String feedId, Contract[] contracts) throws RemoteException;
    /**
     * The only method declared without RemoteException.
     */
    void push(Object object);
}
