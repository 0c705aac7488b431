/*
 * Deletes the selected contract's strategy from the folder currently selected in the secondary
 * tree, then reloads that tree. When the server reports that nothing was deleted, the user is told
 * to refresh instead.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

final class DeleteStrategyListener implements ActionListener {
  private TreeContext       panel;
  private ContractListPanel2 window;

  DeleteStrategyListener(ContractListPanel2 window, TreeContext panel) {
    this.window = window;
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    try {
      ContractTreeNode node = (ContractTreeNode) panel.getSecondaryTree().getLastSelectedPathComponent();
      // The selected node's user object is cast to String and used as the folder name, so this
      // works only when the selected node holds a String.
      String folder = (String) node.getUserObject();
      Contract contract = window.getContractSource();
      // The boolean from deleteStrategy picks the branch: true refreshes the tree, and false shows
      // the message without touching the tree.
      if (ContextHolder.getContext().getStaticDataService().getStaticDataServer().deleteStrategy(folder, contract.getContractInfo().getInstrumentCode(),
                                                                contract.getContractInfo().getFullMaturity(), contract.getLegFlag(),
                                                                contract.getStrategyType()))
        panel.refreshTree(panel.getSecondaryTree(), panel.getSecondaryTreeModel());
      else
        JOptionPane.showMessageDialog(null, "you can't remove this Strategy , it no longer exist , please refresh your DS");
    } catch (RemoteException e) {
      AbstractContractPanel.logger.error(e.getMessage());
    }
  }
}
