package app.ui;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Clears the table selection and the text filter when the panel or window is added to or removed
 * from the hierarchy.
 */
final class SelectionResetListener implements HierarchyListener {
  private TreeContext panel;
  private ContractListPanel2 window;

  SelectionResetListener(ContractListPanel2 window, TreeContext panel) {
    this.window = window;
    this.panel = panel;
  }

  @Override
  public final void hierarchyChanged(HierarchyEvent e) {
    Component component;
    // A null changed component also triggers the reset.
    if (((component = e.getChanged()) == panel) || (component == null) || (component == window)) {
      window.table.getSelectionModel().clearSelection();
      window.clearFilter();
    }
  }
}
