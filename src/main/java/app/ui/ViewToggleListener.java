package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ViewToggleListener implements ItemListener {
  private DepthViewer viewer;
  
  ViewToggleListener(DepthViewer viewer) {
    this.viewer = viewer;
  }
  
  public final void itemStateChanged(ItemEvent event) {
    // Checking the box attaches this viewer to the shared sort model and unchecking detaches it.
    if (event.getStateChange() == ItemEvent.SELECTED)
      TraderApp.getInstance().getSortModel().addListener(this.viewer);
    else if (event.getStateChange() == ItemEvent.DESELECTED)
      TraderApp.getInstance().getSortModel().removeListener(this.viewer);
  }
}
