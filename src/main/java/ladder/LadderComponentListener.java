/*
 * Persists a ladder window's settings whenever its frame is moved, resized, shown or hidden. Each
 * event writes the window through WindowSettings.toNode into the per-window ladderNode held by
 * LadderSettingsPanel.
 */
package ladder;

import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class LadderComponentListener extends ComponentAdapter {

   private ManagedWindow window;
   private LadderSettingsPanel viewer;

   LadderComponentListener(LadderSettingsPanel ladderSettingsPanel, ManagedWindow window) {
      this.viewer = ladderSettingsPanel;
      this.window = window;
   }

   @Override
   public final void componentMoved(ComponentEvent event) {
      // The node is read from the panel on each event rather than cached, so a node that the panel
      // creates lazily after construction is still used.
      WindowSettings.toNode(this.viewer.ladderNode, this.window);
   }

   @Override
   public final void componentResized(ComponentEvent event) {
      WindowSettings.toNode(this.viewer.ladderNode, this.window);
   }

   @Override
   public final void componentShown(ComponentEvent event) {
      WindowSettings.toNode(this.viewer.ladderNode, this.window);
   }

   @Override
   public final void componentHidden(ComponentEvent event) {
      WindowSettings.toNode(this.viewer.ladderNode, this.window);
   }
}
