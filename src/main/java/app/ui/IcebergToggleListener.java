/*
 * Relays each action on the iceberg checkbox to the panel's listener notification.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IcebergToggleListener implements ActionListener {
  IcebergToggleListener(IcebergPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(ActionEvent evt) {
    this.panel.notifyListeners();
  }

  private IcebergPanel panel;
}
