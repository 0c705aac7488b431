/*
 * Sets the clearing fields dialog's dismissed flag when its window closes; loadAccount then reuses
 * the fields it kept instead of loading the account's fields again.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ClearingFieldsWindowListener extends WindowAdapter {

  private ClearingFieldsDialog dialog;

  ClearingFieldsWindowListener(ClearingFieldsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void windowClosed(WindowEvent e) {
    dialog.dismissed = true;
  }
}
