/*
 * Runnable that shows a login error dialog with the given message and exception, parented to the
 * window that contains the worker's owner component.
 */
package app.ui;

import java.awt.Window;

import javax.swing.SwingUtilities;

final class LoginErrorDialogTask implements Runnable {
  private String message;
  private Exception error;
  private AppCreationWorker owner;

  LoginErrorDialogTask(AppCreationWorker owner, String message, Exception error) {
    this.owner = owner;
    this.message = message;
    this.error = error;
  }

  @Override
  public final void run() {
    Window parent = SwingUtilities.getWindowAncestor(owner.owner);
    ErrorDialog.showErrorWithMode(parent, "Login error", this.message, this.error, 0);
  }
}
