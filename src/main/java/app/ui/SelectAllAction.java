package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllAction implements ActionListener {
  private TreeContext panel;
  private ContractListPanel2 window;

  SelectAllAction(ContractListPanel2 window, TreeContext panel) {
    this.window = window;
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Select every table row first so that the commit takes them all.
    window.table.selectAll();
    panel.commitSelection();
  }
}
