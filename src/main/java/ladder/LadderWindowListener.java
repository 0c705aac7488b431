/*
 * Writes a ladder window's settings into the panel's ladderNode through WindowSettings.toNode,
 * once when the window opens and again when it closes. LadderComponentListener does the same on
 * moves, resizes and visibility changes.
 */
package ladder;

import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LadderWindowListener extends WindowAdapter {

   private ManagedWindow window;
   private LadderSettingsPanel viewer;

   LadderWindowListener(LadderSettingsPanel ladderSettingsPanel, ManagedWindow window) {
      this.viewer = ladderSettingsPanel;
      this.window = window;
   }

   @Override
   public final void windowOpened(WindowEvent event) {
      WindowSettings.toNode(this.viewer.ladderNode, this.window);
   }

   @Override
   public final void windowClosed(WindowEvent event) {
      WindowSettings.toNode(this.viewer.ladderNode, this.window);
   }
}
