/*
 * Sends price subscription requests for contracts to a remote price service and routes pushed
 * price events to a PriceProcessor. The constructor starts that processor, opens a
 * PriceServiceClient session from the named configuration section and keeps the client it returns.
 * Each subscribe and unsubscribe method converts contracts to SubscriptionInfo and forwards them
 * only while holding the lock that getLock exposes and only while connected, which setConnected
 * toggles. push puts events on PriceProcessor's shared static queue, and shutdown stops the
 * session and then the processor thread.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.service2.descriptor.price.clientserver.PriceSubscriptionService;
import com.syvaren.service2.descriptor.price.clientserver.SubscriptionInfo;
import com.obvevex.ostp.client.common.PriceHelper;
import com.obvevex.ostp.configuration.Configuration2;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PriceRequester implements RemoteSubscriptionService {
    
    private static Logger logger = LoggerFactory.getLogger(PriceRequester.class);
    
    private final PriceSubscriptionService subscriptionClient;
    private final PriceServiceClient priceConfig;
    /**
     * Set from PriceHelper's includeUnlisted; here it only decides whether logDebug writes
     * anything.
     */
    private final boolean validating;
    private final Object lock = new Object();
    /**
     * Starts false, so nothing is sent until setConnected(true); read and written only under lock.
     */
    private boolean connected = false;
    private final PriceProcessor processor;

    public PriceRequester(PriceReceiverAdapter srStub, String customConfigFileName) {
        // The processor thread is started first and handed to the PriceServiceClient, so its
        // consumer already runs when startSession is called.
        processor = new PriceProcessor(srStub);
        processor.start();
        
        if (PriceHelper.getInstance().getPriceServiceConfig() != null) {
            Configuration2 config = PriceHelper.getInstance().getConfiguration().getSection(customConfigFileName);
            priceConfig = new PriceServiceClient(srStub, processor, config);
            logger.info("PriceRequesterVoodoo - VALDILATOR");
            priceConfig.startSession();
            subscriptionClient = priceConfig.getClient();
            validating = PriceHelper.getInstance().includeUnlisted;
            logger.info("PriceRequesterVoodoo created");
        } else {
            throw new IllegalArgumentException("no price config:" + customConfigFileName);
        }
        
    }

    public final void shutdown() {
        priceConfig.stop();
        processor.stop();
    }

    
    /**
     * Returns the monitor that the subscription methods hold, so callers can make several calls or
     * a setConnected change atomic with respect to them.
     */
    public final Object getLock() {
        return lock;
    }

    /**
     * Because each request checks connected under the lock, requests made while it is false are
     * dropped, not queued, and a change waits for any request in progress.
     */
    public final void setConnected(boolean connected) {
        synchronized (lock) {
            this.connected = connected;
        }
    }
    
    private void logDebug(String message) {
        // Callers already hold lock when they call this; Java monitors are reentrant, so taking it
        // again does not block.
        if (validating) {
            synchronized (lock) {
                if (!connected) {
                    message = "Not connected : " + message;
                }
                logger.debug(message);
            }
        }
    }
    
    private static SubscriptionInfo toSubscriptionInfo(Contract contract, GLContract glContract) {
        // The exchange comes from the contract's exchange db name; the GLContract is taken as
        // given, null or not.
        ObvevexExchange obvevexExchange = ObvevexExchange.fromDbName(contract.getExchange().getDbName());
        return new SubscriptionInfo(glContract, obvevexExchange);
    }

    /**
     * Builds each contract's subscription from its own GLContract.
     */
    private SubscriptionInfo[] toSubscriptionInfos(List<Contract> contracts) {
        // An empty list gives an empty array, and the order matches the list.
        SubscriptionInfo[] infos = new SubscriptionInfo[contracts.size()];
        for(int i = 0; i < infos.length; i++) {
            infos[i] = toSubscriptionInfo(contracts.get(i), contracts.get(i).getGlContract());
        }
        return infos;
    }

    @Override
    public final void subscribe(String region, Contract contract) throws RemoteException {
        GLContract glContract = contract.getGlContract();
        // Without a GLContract the request is only logged as an error; the lock is not taken and
        // nothing is sent.
        if (glContract != null) {
            synchronized (lock) {
                logDebug("singleSubscribe() for " + LogSanitizer.sanitizeObject(glContract));
                if (connected) {
                    subscriptionClient.subscribeStockWatch(toSubscriptionInfo(contract, glContract));
                }
            }
        } else {
            logger.error("singleSubscribe() failed - missing GLContract");
        }


    }
    
    @Override
    public final void unsubscribe2(String region, Contract contract) throws RemoteException {
        GLContract glContract = contract.getGlContract();
        // Mirrors subscribe: a missing GLContract is logged, and the unsubscribe is sent only
        // while connected.
        if (glContract != null) {
            synchronized (lock) {
                logDebug("unsubscribe() for " + LogSanitizer.sanitizeObject(glContract));
                if (connected) {
                    subscriptionClient.unsubscribeStockWatch(toSubscriptionInfo(contract, glContract));
                }
            }
        } else {
            logger.error("unsubscribe() failed - missing GLContract");
        }

    }
    
    @Override
    public final void subscribeDepth(String region, Contract contract) throws RemoteException {
        GLContract glContract = contract.getGlContract();
        // The remote subscribeDepth call runs while lock is held, so setConnected and other
        // requests wait for it to return.
        if (glContract != null) {
            synchronized (lock) {
                logDebug("getFixedDepth() for " + LogSanitizer.sanitizeObject(glContract));
                if (connected) {
                    subscriptionClient.subscribeDepth(toSubscriptionInfo(contract, glContract));
                }
            }
        } else {
            logger.error("getFixedDepth() failed - missing GLContract");
        }

    }

    @Override
    public final void unsubscribeDepth(String region, Contract contract) throws RemoteException {
        GLContract glContract = contract.getGlContract();
        // Pairs with subscribeDepth, with the same GLContract check and connected gate.
        if (glContract != null) {
            synchronized (lock) {
                logDebug("clearDepth() for " + LogSanitizer.sanitizeObject(glContract));
                if (connected) {
                    subscriptionClient.unsubscribeDepth(toSubscriptionInfo(contract, glContract));
                }
            }
        } else {
            logger.error("clearDepth() failed - missing GLContract");
        }

    }

    @Override
    public final void subscribeRfq(String region, Contract contract) throws RemoteException {
        synchronized (lock) {
            // Unlike the four methods above, the GLContract is not checked for null here; whatever
            // getGlContract returns is logged and, while connected, put into the SubscriptionInfo.
            GLContract glContract = contract.getGlContract();
            logDebug("subscribeRFQ() for " + LogSanitizer.sanitizeObject(glContract));
            if (connected) {
                subscriptionClient.subscribeRfq(toSubscriptionInfo(contract, glContract));
            }
        }


        
    }
    
    @Override
    public final void unsubscribeRfq(String region, Contract contract) throws RemoteException {
        synchronized (lock) {
            // Same unchecked path as subscribeRfq.
            GLContract glContract = contract.getGlContract();
            logDebug("unsubscribeRFQ() for " + LogSanitizer.sanitizeObject(glContract));
             
             if (connected)
                 subscriptionClient.unsubscribeRfq(toSubscriptionInfo(contract, glContract));
        }

    }

    @Override
    public final void subscribeDepthBatch(String region, Contract[] contractList)
    throws RemoteException {
        // The whole batch, including the remote call, runs under lock, so a concurrent
        // setConnected(false) cannot take effect partway through.
        synchronized (lock) {
            List<Contract> contracts = new ArrayList<Contract>();
            // Example: contracts A, B, C where B has no GLContract give one error log and one
            // subscribeDepth call carrying two SubscriptionInfos; an empty array or all-null input
            // sends nothing.
            for(int i = 0; i < contractList.length; i++) {
                GLContract glContract = contractList[i].getGlContract();
                if (glContract != null) {
                    logDebug("getFixedDepth[] for " + LogSanitizer.sanitizeObject(glContract));
                    contracts.add(contractList[i]);
                } else {
                    logger.error("getFixedDepth[] failed - missing GLContract " + contractList[i].getGlContract());
                }

            }

            // Contracts with a null GLContract are left out.
            if (contracts.size() > 0 && connected ) {
                subscriptionClient.subscribeDepth(toSubscriptionInfos(contracts));
            }
        }

    }

    @Override
    public final void subscribeRfqBatch(String region, Contract[] contractList)
    throws RemoteException {
        synchronized (lock) {
            // Contracts without a GLContract are kept here, so a null reaches SubscriptionInfo.
            List<GLContract> infos = new ArrayList<GLContract>();
            // infos is only counted: it gains one entry per contract, so the size check means a
            // non-empty array, and the full contractList is what gets converted.
            for(int i = 0; i < contractList.length; i++) {
                GLContract glContract = contractList[i].getGlContract();
                logDebug("subscribeRFQ[] for " + LogSanitizer.sanitizeObject(glContract));
                infos.add(glContract);
            }
            if (infos.size() > 0 && connected)
                subscriptionClient.subscribeRfq(toSubscriptionInfos(Arrays.asList(contractList)));
        }
 
    }
    
    @Override
    public final void subscribeBatch(String region, Contract[] contractList) throws RemoteException {
        synchronized (lock) {
            List<Contract> contracts = new ArrayList<Contract>();
            // Same filtering as subscribeDepthBatch; the kept contracts go out in one
            // subscribeStockWatch call.
            for(int i = 0; i < contractList.length; i++) {
                GLContract glContract = contractList[i].getGlContract();
                if (glContract != null) {
                    logDebug("singleSubscribe[] for " + LogSanitizer.sanitizeObject(glContract));
                    contracts.add(contractList[i]);
                } else {
                    logger.error("singleSubscribe[] failed - missing GLContract " + contractList[i].getGlContract());
                }

            }

            if (contracts.size() > 0 && connected ) {
                subscriptionClient.subscribeStockWatch(toSubscriptionInfos(contracts));
            } 
        }
    }

    @Override
    public final void unsubscribeBatch(String region, Contract[] contractList) throws RemoteException {
        synchronized (lock) {
            List<Contract> contracts = new ArrayList<Contract>();
            // Filters like subscribeBatch and sends the kept contracts in one
            // unsubscribeStockWatch call.
            for(int i = 0; i < contractList.length; i++) {
                GLContract glContract = contractList[i].getGlContract();
                if (glContract != null) {
                    logDebug("unsubscribe[] for " + LogSanitizer.sanitizeObject(glContract));
                    contracts.add(contractList[i]);
                } else {
                    logger.error("unsubscribe[] failed - missing GLContract " + contractList[i].getGlContract());
                }

            }

            if (contracts.size() > 0 && connected) {
                subscriptionClient.unsubscribeStockWatch(toSubscriptionInfos(contracts));
            }
        }
    }

    @Override
    public final void unsubscribeDepthBatch(String region, Contract[] contractList)
    throws RemoteException {
        synchronized (lock) {
            List<Contract> contracts = new ArrayList<Contract>();
            // Filters like subscribeDepthBatch; the kept contracts go in one unsubscribeDepth
            // call.
            for(int i = 0; i < contractList.length; i++) {
                GLContract glContract = contractList[i].getGlContract();
                if (glContract != null) {
                    logDebug("clearDepth[] for " + LogSanitizer.sanitizeObject(glContract));
                    contracts.add(contractList[i]);
                } else {
                    logger.error("clearDepth[] failed - missing GLContract " + contractList[i].getGlContract());
                }

            }

            if (contracts.size() > 0 && connected) {
                subscriptionClient.unsubscribeDepth(toSubscriptionInfos(contracts));
            }
        }

    }

    @Override
    public final void unsubscribeRfqBatch(String region, Contract[] contractList)
    throws RemoteException {
        synchronized (lock) {
            // As in subscribeRfqBatch, this list is only counted, and every contract, including
            // any without a GLContract, is converted and sent.
            List<GLContract> infos = new ArrayList<GLContract>();
            for(int i = 0; i < contractList.length; i++) {
                GLContract glContract = contractList[i].getGlContract();
                logDebug("unsubscribeRFQ[] for " + LogSanitizer.sanitizeObject(glContract));
                infos.add(glContract);
            }
                
            if (infos.size() > 0 && connected) {
                subscriptionClient.unsubscribeRfq(toSubscriptionInfos(Arrays.asList(contractList)));
            }
        }

    }
    
    @Override
    public final void push(Object event) {
        // Goes to the static queue shared by every PriceProcessor, whichever instance this
        // requester started, and can block in one-second retries while that queue is full.
        PriceProcessor.enqueue(event);
    }

}
