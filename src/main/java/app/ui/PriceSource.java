package app.ui;

import com.obvevex.ostp.clientserver.price.PriceChannel;

/**
 * Supplies price channels along with readiness, activity and a health service.
 */
public interface PriceSource {
    PriceChannel[] getPrices();

    boolean isReady();

    boolean isActive();

    RemoteSubscriptionService getHealth();
}
