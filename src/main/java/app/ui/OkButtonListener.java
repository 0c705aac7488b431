/*
 * Forwards a button press to the dialog's onOk; this listener does not close the dialog itself.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener implements ActionListener {
  private OkCancelDialog dialog;
  
  OkButtonListener(OkCancelDialog dialog) { 
    this.dialog = dialog;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event) { 
    this.dialog.onOk();
  }
}
