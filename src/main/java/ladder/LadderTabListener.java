/*
 * Copies tab titles into tab settings. Among the tab pane's property changes it acts only on
 * "indexForTitle": it reads the title of the tab at the new index and passes it to applyTitle,
 * which writes it to the current page's node.
 */
package ladder;

import app.ui.Values;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTabbedPane;

final class LadderTabListener implements PropertyChangeListener {

   private JTabbedPane tabPane;
   private LadderSettingsPanel viewer;

   LadderTabListener(LadderSettingsPanel ladderSettingsPanel, JTabbedPane tabPane) {
      this.viewer = ladderSettingsPanel;
      this.tabPane = tabPane;
   }

   @Override
   public final void propertyChange(PropertyChangeEvent event) {
      if (!Values.equalsNullSafe((Object) "indexForTitle", (Object) event.getPropertyName())) {
         return;
      }
      String title = this.tabPane.getTitleAt((Integer) event.getNewValue());
      this.viewer.applyTitle(title);
   }
}
