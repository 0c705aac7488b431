/*
 * Shows the order ticket's popup menu at the mouse position. Both press and release are checked
 * because the popup trigger arrives on press on some platforms and on release on others.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMouseAdapter extends MouseAdapter {
  private OrderTicketPanel owner;

  PopupMouseAdapter(final OrderTicketPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void mousePressed(final MouseEvent e) {
    if (e.isPopupTrigger()) {
      this.owner.popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  @Override
  public final void mouseReleased(final MouseEvent e) {
    if (e.isPopupTrigger()) {
      this.owner.popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
