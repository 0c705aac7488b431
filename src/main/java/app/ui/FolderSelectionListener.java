package app.ui;

import java.awt.Component;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class FolderSelectionListener implements ListSelectionListener { 
  private Component component;
  private FolderListPanel panel;
  
  FolderSelectionListener(FolderListPanel panel, Component component) { 
    this.panel = panel;
    this.component = component;
  }
  
  @Override
  public final void valueChanged(ListSelectionEvent event) { 
    // Acts only on the final, non-adjusting event, so a single change is handled once rather than
    // mid-gesture.
    if (!event.getValueIsAdjusting()) {
      ((HotKeyTabs)this.component)
          .getHotKeyPanel()
          .saveSecondaryIndex();
      this.panel.host.refresh();
    }
  }
}
