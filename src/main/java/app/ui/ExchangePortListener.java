/*
 * Turns session state changes into per-exchange status publications through its
 * PriceReceiverAdapter. On a full connect each configured exchange is published as 1 or 0 from its
 * last known connection state; on a logical or physical disconnect or on shutdown, all of them are
 * published as 0.
 */
package app.ui;

final class ExchangePortListener extends SessionStateTracker {
  private PriceReceiverAdapter adapter;

  ExchangePortListener(final PriceReceiverAdapter tf) {
    this.adapter = tf;
  }

  @Override
  protected final void onConnected() {
    for (final ExchangeId ex : adapter.frontend.getSettings().getExchanges()) {
      // A missing entry counts as down, so an exchange with no connection update yet is published
      // as 0.
      if (adapter.exchangeStatus.get(ex.getExchangeCode()) != null && (boolean) adapter.exchangeStatus.get(ex.getExchangeCode())) {
        adapter.publishExchangeStatus(ex.getExchangeCode(), (short) 1);
      } else {
        adapter.publishExchangeStatus(ex.getExchangeCode(), (short) 0);
      }
    }
  }

  @Override
  protected final void onLogicallyDisconnected() {
    publishAllDown();
  }

  @Override
  protected final void onPhysicallyDisconnected() {
    publishAllDown();
  }

  @Override
  protected final void onShutdown() {
    publishAllDown();
  }

  private void publishAllDown() {
    for (final ExchangeId ex : adapter.frontend.getSettings().getExchanges()) {
      adapter.publishExchangeStatus(ex.getExchangeCode(), (short) 0);
    }
  }
}
