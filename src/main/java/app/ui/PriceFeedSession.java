/*
 * Builds and wires one price-feed session: a PriceFeedAdapter feeding the subscription manager, a
 * PriceReceiverAdapter that decodes incoming messages, a SessionStatusRelay that fans out state
 * changes, and a PriceRequester that sends subscription requests. These are exposed to the
 * PriceFeedMonitor through the PriceSource methods. ConnectionValidator and SessionStatusRelay
 * read the package-private fields back to act on connection state.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.price.SessionState;
import com.obvevex.ostp.frontend.PriceFeedMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PriceFeedSession implements PriceSource {
  static final Logger log = LoggerFactory.getLogger(PriceFeedSession.class);
  final PriceFeedMonitor frontend;
  final PriceFeedAdapter priceSource;
  final PriceReceiverAdapter adapter;
  /**
   * Not final because construction may fail; it then stays null, which ConnectionValidator checks
   * for.
   */
  PriceRequester subscriptions;
  final String name;
  final Map exchangeLicsyms;
  final String feedName;
  /**
   * Initialized before the constructor body runs, so the validator receives this session before
   * the other fields are set; it only stores the reference.
   */
  final SessionStateTracker listener = new ConnectionValidator(this);

  public PriceFeedSession(final String name, final PriceSubscriptionManager priceSub, final PriceFeedMonitor service,
                          final Map exchangeLicsyms) {
    this.frontend = service;
    this.name = name;
    this.exchangeLicsyms = exchangeLicsyms;
    feedName = priceSub.getProviderName();
    priceSource = new PriceFeedAdapter(priceSub, service.getListener());
    // SessionStatusRelay reads frontend, listener and adapter back from this session on each state
    // change.
    adapter = new PriceReceiverAdapter(priceSource, service, new SessionStatusRelay(this));
    try {
      subscriptions = new PriceRequester(adapter, service.getSettings().getName());
    } catch (Exception e) {
      log.error(e.getLocalizedMessage(), e);
    }
  }

  @Override
  public final boolean isActive() {
    // Always true, since PriceReceiverAdapter.isEnabled returns true.
    return PriceReceiverAdapter.isEnabled();
  }

  @Override
  public final SessionState[] getPrices() {
    // Reports one state with status 0 for every licsym of every configured exchange; for example,
    // two exchanges with three licsyms each give six entries.
    List result = new ArrayList();
    for (ExchangeId exchangeId : frontend.getSettings().getExchanges()) {
      for (MarketLicsym marketLicsym : exchangeId.getLicsyms()) {
        result.add(new SessionState(marketLicsym.toString(), (short) 0));
      }
    }
    return (SessionState[]) result.toArray(new SessionState[result.size()]);
  }

  @Override
  public final RemoteSubscriptionService getHealth() {
    return subscriptions;
  }

  /**
   * Shuts the requester down and always reports true; PriceFeedMonitor calls it to log off.
   */
  @Override
  public final boolean isReady() {
    subscriptions.shutdown();
    return true;
  }
}
