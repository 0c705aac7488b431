/*
 * Fans each session state change out to the monitor's listener as a SessionStatusEvent, then to
 * the session's ConnectionValidator, and last to the PriceReceiverAdapter's ExchangePortListener.
 */
package app.ui;

final class SessionStatusRelay implements ConnectionStateListener {
  private PriceFeedSession session;

  SessionStatusRelay(final PriceFeedSession priceFeedSession) {
    this.session = priceFeedSession;
  }

  @Override
  public final void onStateChanged(final ConnectionState3 status) {
    PriceFeedSession.log.debug(new StringBuilder("SessionStatus Update [").append(status).append("] (").append(session.feedName).append(")").toString());
    session.frontend.getListener().dispatchServerUpdate(new SessionStatusEvent(status));
    // The validator updates the requester's connected flag before the adapter republishes exchange
    // statuses.
    session.listener.setSessionStatus(status);
    session.adapter.handleSession(status);
  }
}
