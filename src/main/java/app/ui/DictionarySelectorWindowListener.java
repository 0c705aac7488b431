package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DictionarySelectorWindowListener extends WindowAdapter {

  private InstrumentViewerFrame frame;

  DictionarySelectorWindowListener(InstrumentViewerFrame frame) {
    this.frame = frame;
  }

  @Override
  public final void windowActivated(WindowEvent e) {
    // Subscribes on every activation, so a window activated repeatedly subscribes again each time;
    // the viewer must be a ContractAction or the cast throws.
    TraderApp.getInstance().subscribeTo("Dictionary Selector", (ContractAction) frame.viewer);
  }

  @Override
  public final void windowClosed(WindowEvent e) {
    // Unsubscribes before the registry removal so a closed window no longer receives selector
    // updates; a closed window leaves the workspace, so that it does not come back with it.
    TraderApp.getInstance().unsubscribe(frame.viewer);
    TraderApp.getWorkspaceRegistry().remove(frame);
  }

  @Override
  public final void windowDeiconified(WindowEvent e) {
    // Keeps the viewer's window icon state in step with the frame being restored.
    frame.viewer.getIndividualSettings().setIcon(false);
  }

  @Override
  public final void windowIconified(WindowEvent e) {
    frame.viewer.getIndividualSettings().setIcon(true);
  }
}
