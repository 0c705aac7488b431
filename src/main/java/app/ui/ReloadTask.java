/*
 * Runnable that refreshes the target of the owning listener's panel when it runs.
 */
package app.ui;

final class ReloadTask implements Runnable {
  private TableSelectionListener2 owner;

  ReloadTask(TableSelectionListener2 owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.panel.target.refresh();
  }
}
