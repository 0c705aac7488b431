/*
 * Keyboard action that, when performed, closes the owning order ticket window through closeWindow.
 */
package app.ui;

import com.obvevex.ostp.frontend.KeyboardAction;

final class OwnerRefreshAction extends KeyboardAction {
  private OrderTicketPanel owner;

  OwnerRefreshAction(final OrderTicketPanel owner, final int keyCode, final int inputModifiers, final String actionName) {
    super(27, 0, actionName);
    this.owner = owner;
  }

  @Override
  protected final void perform() {
    this.owner.closeWindow();
  }
}
