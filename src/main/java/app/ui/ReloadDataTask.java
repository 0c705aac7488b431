/*
 * Runnable that reapplies the owner's stored background color and then calls setColors with its
 * stored background and false.
 */
package app.ui;

final class ReloadDataTask implements Runnable {
  private OrderTicketPanel owner;

  ReloadDataTask(final OrderTicketPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.setBackgroundColor(this.owner.backgroundColor);
    this.owner.setColors(this.owner.background, false);
  }
}
