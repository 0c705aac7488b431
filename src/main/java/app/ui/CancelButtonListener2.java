/*
 * Closes the given OkCancelDialog by disposing it when the button it listens to fires, without
 * calling onOk.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener2 implements ActionListener {
  private OkCancelDialog dialog;
  
  CancelButtonListener2(OkCancelDialog dialog) { 
    this.dialog = dialog;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event) { 
    this.dialog.dispose();
  }
}
