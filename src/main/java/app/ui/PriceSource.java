/*
 * Contract for a price source that exposes session states, readiness, activity and health.
 */
package app.ui;

import com.obvevex.ostp.clientserver.price.SessionState;

public interface PriceSource {
    SessionState[] getPrices();

    boolean isReady();

    boolean isActive();

    RemoteSubscriptionService getHealth();
}
