/*
 * Runs as a low-priority daemon thread that keeps one exchange's price feed connected. The
 * constructor builds and starts a subscription client and wraps it in a feed session. run()
 * fetches the session states to initialise the client, then polls the feed's heartbeat, counting
 * consecutive failures and sending connection-state events to the listener. After the fifth
 * failure in a row it marks the client closed and goes back to fetching prices. shutdown() clears
 * the running flag and interrupts the thread, so run() leaves its loops and destroys the client.
 */
package com.obvevex.ostp.frontend;

import app.ui.ContextHolder;
import app.ui.CustomLevel;
import app.ui.ConnectionState;
import app.ui.ConnectionStateEvent;
import app.ui.ExchangePriceFeed;
import app.ui.ExchangeStatusSubscriber;
import app.ui.PriceFeedSession;
import app.ui.PriceSubscriptionManager;

import com.obvevex.ostp.clientserver.price.SessionState;

import java.awt.Toolkit;
import java.util.Map;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PriceFeedMonitor extends Thread {
	
    private final PriceFeedSession feed;
    private final int heartbeatMillis;
    private final ExchangeStatusSubscriber listener;
    private final PriceSubscriptionManager client;
    private final ExchangePriceFeed settings;
    private boolean running = true;
    private int failureCount = 0;
    private boolean errorReported = false;
	private final app.ui.LogSink statusLog;
	
	private static final Logger log = LoggerFactory.getLogger(PriceFeedMonitor.class);

    public PriceFeedMonitor(ExchangePriceFeed settings, 
    		int heartbeatMillis, 
    		boolean initialized, 
    		LogSink priceSubscriptionManagerLogger, 
    		app.ui.LogSink statusLog,
    		Map<String, String> connectionOptions,
    		ExchangeStatusSubscriber listener) {

        // The thread is named after the feed settings, for example "LSE_PriceFeedStatus" for a
        // feed named "LSE".
        super(settings.getName() + "_PriceFeedStatus");
        this.heartbeatMillis = heartbeatMillis;
        this.statusLog = statusLog;
        this.listener = listener;
        this.settings = settings;
		String userId = ContextHolder.getContext().getUserName();
		
		client = new PriceSubscriptionManager(userId, settings.getName(),
        		settings.getExchanges(), null, initialized, listener);
        
        client.addListener(priceSubscriptionManagerLogger);
        // The client is started before the feed session that is given it is created.
        client.start();
        
        feed = new PriceFeedSession(userId, client, this, connectionOptions);
        
        // Being a daemon, this thread does not keep the JVM alive on exit.
        setDaemon(true);
        try {
            // A failure to lower the priority is only logged; construction goes on.
            setPriority(MIN_PRIORITY);
        } catch(Exception e) {
            log.error("Error PriceFeed.setPriority(): " + e.getLocalizedMessage(), e);
        }
    }

    public final ExchangeStatusSubscriber getListener() {
        return listener;
    }
    
    /**
     * Returns false when the feed reports it is not active or when the check throws.
     */
    private boolean heartbeat() {
        boolean connected = false;
        try {
            connected = feed.isActive();
        }
        catch(Exception e) {
            log(Level.WARNING, e.toString());
        }
        return connected;
    }
    
    private SessionState[] fetchPrices() {
        log(Level.INFO, "Connecting to " + settings.getName() + " PriceFeed...");
        SessionState[] ret = null;
        try {
            ret = feed.getPrices();
        }
        catch(Exception e) {
            // Nothing shown resets this flag, so only the first fetch failure over the thread's
            // life is logged.
            if(!errorReported)
                log(CustomLevel.DEBUG_LEVEL, e.toString());
            errorReported = true;
        }
        return ret;
    }
    
    /**
     * The result comes from feed.isReady(); an exception is logged at debug level and gives false.
     */
    private boolean sendLogoff() {
        boolean logoffSent = false;
        try {
            logoffSent = feed.isReady();
        }
        catch(Exception e) {
            log(CustomLevel.DEBUG_LEVEL, e.toString());
        }
        return logoffSent;
    }

    @Override
    public void run() {
        SessionState[] exchanges = null;
        do {
            if(running) {
                // If the fetch returns null, the thread waits 30 seconds and goes back to the loop
                // condition to fetch again, without starting heartbeats.
                if((exchanges = fetchPrices()) != null)
                    client.initialize(feed.getHealth(), exchanges);
                else {
                    try {
                        sleep(30000L);
                    }
                    catch(Exception e) {}
                    // retry the connection before monitoring heartbeats
                    if(running)
                        continue;
                }
            }
            while(running) {
                try {
                    sleep(heartbeatMillis);
                }
                catch(Exception e) {}
                // Checked again because shutdown() interrupts the sleep.
                if(!running)
                    break;
                else {
                    boolean beat = heartbeat();
                    if(beat) {
                        // A success after any failures beeps, reports CONNECTED and resets the
                        // count.
                        if(failureCount > 0) {
                            Toolkit.getDefaultToolkit().beep();
                            listener.dispatchServerUpdate(new ConnectionStateEvent(ConnectionState.CONNECTED));
                            failureCount = 0;
                        }
                    }
                    else {
                        // Failure counts run 0→1 (beep, CONNECTING), then 2, 3 and 4 (log only),
                        // then 5 (close, DISCONNECTED, refetch). If the count is still 5 when the
                        // next heartbeat fails, it wraps to 1.
                        failureCount = failureCount >= 5 ? 1 : failureCount + 1;
                        if(failureCount < 5) {
                            log(Level.INFO, settings.getName() + " Heartbeat Failure: '" + failureCount + "'. Prices may not be updated! Trying again...");
                            if(failureCount == 1) {
                                Toolkit.getDefaultToolkit().beep();
                                listener.dispatchServerUpdate(new ConnectionStateEvent(ConnectionState.CONNECTING));
                            }
                        }
                        else {
                            client.markClosed();
                            log(CustomLevel.ERROR_LEVEL, settings.getName() + " Heartbeat Failure: '" + failureCount + "'. Connection Failed! Prices may not be updated! Trying to re-establish connection...");
                            Toolkit.getDefaultToolkit().beep();
                            listener.dispatchServerUpdate(new ConnectionStateEvent(ConnectionState.DISCONNECTED));
                            // Leaves the heartbeat loop so the outer loop fetches prices again.
                            break;
                        }
                    }
                }
            }
        } while(running);
        destroyFeed();
    }

    /**
     * Sends the logoff and stops the client before clearing the flag; the interrupt wakes any
     * sleep so that run() reaches destroyFeed().
     */
    public final void shutdown() {
        sendLogoff();
        client.stop();
        running = false;
        interrupt();
    }
    
    private void destroyFeed() {
        try {
            settings.clearExchanges();
            client.destroy();
        }
        catch(Exception e) {
            // Errors here go to the SLF4J logger, not to the status log.
            log.error("Error calling PriceFeed.destroy_(): " + e.getLocalizedMessage(), e);
        }
    }

    private void log(Level level, String message) {
    	statusLog.log(level, message);
	}

	public final ExchangePriceFeed getSettings() {
        return settings;
    }

}
