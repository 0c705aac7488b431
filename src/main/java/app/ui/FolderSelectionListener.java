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
    // Acts only on adjusting events, so a single change is handled once mid-gesture rather than on
    // the final event.
    if (event.getValueIsAdjusting()) {
      ((HotKeyTabs)this.component)
          .getHotKeyPanel()
          .saveSecondaryIndex();
      this.panel.host.refresh();
    }
  }
}
