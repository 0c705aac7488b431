/*
 * Reacts to state changes of one PriceFeedSession by setting the connected flag on its
 * PriceRequester and logging each transition. On a full connect that follows startup or a logical
 * disconnect, it first stops the session's PriceFeedAdapter, which reloads the subscription
 * manager, while holding the requester's lock. On each logical connect it walks the configured
 * exchanges and, from the second pass on, reports those that lack static data in exchangeLicsyms.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;

final class ConnectionValidator extends SessionStateTracker {
  /**
   * Starts true so the very first full connect also triggers the reload; only
   * onLogicallyDisconnected sets it again, a physical disconnect does not.
   */
  private boolean pendingFullReconnect = true;
  private PriceFeedSession session;
  /**
   * False until the first onLogicallyConnected finishes, so missing static data is reported only
   * on later logical connects.
   */
  private boolean validated;

  ConnectionValidator(final PriceFeedSession session) {
    this.session = session;
  }

  @Override
  protected final void onConnected() {
    PriceFeedSession.log.info("Fully Reconnected");
    // The reload and the connected flag change happen together under the requester's lock, for any
    // code that also locks it.
    synchronized (session.subscriptions.getLock()) {
      if (pendingFullReconnect) {
        pendingFullReconnect = false;
        session.priceSource.stop();
      }
      session.subscriptions.setConnected(true);
    }
  }

  @Override
  protected final void onLogicallyConnected() {
    PriceFeedSession.log.info("Logically Connected");

    for (final ExchangeId ex : session.frontend.getSettings().getExchanges()) {
      // subscriptions stays null when PriceRequester could not be built in the PriceFeedSession
      // constructor, and then every exchange is skipped.
      if (session.subscriptions != null) {
        final ExchangeLicsym symbol = (ExchangeLicsym) session.exchangeLicsyms.get(ex.getExchangeCode());
        final ObvevexExchange obvevexEx = ObvevexExchange.fromDbName(ex.getExchangeCode());
        if (symbol != null && obvevexEx != null) {
          // an exchange with static data is always accepted for this feed
          final boolean isValid = true;
          if (!isValid) {
            final String error = new StringBuilder("Exchange ").append(ex.getExchangeCode()).append(" not valid for price feed ").append(session.feedName).toString();
            PriceFeedSession.log.error(error);
            TraderApp.getInstance().getConnection().addMessage(error);
          }
        } else if (validated) {
          final String error = new StringBuilder("SLC static not downloaded for exchange ").append(ex.getExchangeCode())
            .toString();
          PriceFeedSession.log.error(error);
          TraderApp.getInstance().getConnection().addMessage(error);
        }
      }
    }
    validated = true;
  }

  @Override
  protected final void onLogicallyDisconnected() {
    PriceFeedSession.log.info("Logically Disconnected");
    session.subscriptions.setConnected(false);
    pendingFullReconnect = true;
  }

  @Override
  protected final void onPhysicallyDisconnected() {
    PriceFeedSession.log.info("Physically Disconnected");
    session.subscriptions.setConnected(false);
  }

  @Override
  protected final void onPhysicallyConnected() {
    PriceFeedSession.log.info("Physically Connected");
    session.subscriptions.setConnected(false);
  }

  @Override
  protected final void onShutdown() {
    PriceFeedSession.log.info("Shutdown");
  }
}
