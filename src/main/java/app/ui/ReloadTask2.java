/*
 * Runnable that reapplies the static OrderTicketPanel.autoRefresh flag to the owner via
 * setAutoRefresh.
 */
package app.ui;

final class ReloadTask2 implements Runnable {
  private OrderTicketPanel owner;

  ReloadTask2(final OrderTicketPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.setAutoRefresh(OrderTicketPanel.autoRefresh);
  }
}
