/*
 * Ties a ladder window's contract-selection listener to the window's lifetime. Each activation
 * subscribes it to the "Dictionary Selector" topic of the shared context, and closing the window
 * unsubscribes it.
 */
package ladder;

import app.ui.ContextHolder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LadderActivationListener extends WindowAdapter {

   private LadderViewer viewer;

   LadderActivationListener(LadderViewer ladderViewer) {
      this.viewer = ladderViewer;
   }

   @Override
   public final void windowActivated(WindowEvent event) {
      ContextHolder.getContext().subscribeTo("Dictionary Selector", this.viewer.selectionListener);
   }

   @Override
   public final void windowClosed(WindowEvent event) {
      ContextHolder.getContext().unsubscribe(this.viewer.selectionListener);
   }
}
