/*
 * Moves the selected contract's strategy from the folder selected in the secondary tree to a
 * folder the user picks. It offers the stored UDI folder names as targets, deletes the strategy
 * from the source folder, creates it in the target and reloads the tree. If the delete reports
 * that nothing was removed, the user is told to refresh and nothing else changes.
 */
package app.ui;

import com.obvevex.ostp.server.cache.glcontract.UDIFolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Arrays;

import javax.swing.JOptionPane;

final class MoveStrategyListener implements ActionListener {
  private TreeContext       panel;
  private ContractListPanel2 window;

  MoveStrategyListener(ContractListPanel2 window, TreeContext panel) {
    this.window = window;
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    try {
      // The source node is read before the dialog opens, so it reflects the tree selection at the
      // moment the action fired.
      ContractTreeNode node = (ContractTreeNode) panel.getSecondaryTree().getLastSelectedPathComponent();
      Contract contract = window.getContractSource();
      UDIFolder[] folders = ContextHolder.getContext().getStaticDataService().getStaticDataServer().getStoredUDIFolders();
      String[] list = Arrays.stream(folders).map(UDIFolder::getFolderName).toArray(String[]::new);
      String selected = (String) JOptionPane.showInputDialog(panel, "Move To Folder", "Choose Folder", JOptionPane.PLAIN_MESSAGE, null, list,
                                                             list[0]);

      // A cancelled or blank choice returns before any server call, leaving the strategy where it
      // was.
      if (!Values.isNotBlank(selected))
        return;
      String folder = (String) node.getUserObject();
      // Create runs only after a successful delete; if create then fails, the strategy is
      // recreated in its original folder.
      if (ContextHolder.getContext().getStaticDataService().getStaticDataServer().deleteStrategy(folder, contract.getContractInfo().getInstrumentCode(),
                                                                contract.getContractInfo().getFullMaturity(), contract.getLegFlag(),
                                                                contract.getStrategyType())) {
        boolean created;
        try {
          created = ContextHolder.getContext().getStaticDataService().getStaticDataServer().createStrategy(selected, contract.getContractInfo().getInstrumentCode(),
                                                              contract.getContractInfo().getFullMaturity(), contract.getLegFlag(),
                                                              contract.getStrategyType());
        } catch (RemoteException e) {
          AbstractContractPanel.logger.error(e.getMessage());
          created = false;
        }
        // The restore call has no catch of its own; if it throws RemoteException, the outer
        // handler logs it and the tree is not refreshed.
        if (!created)
          ContextHolder.getContext().getStaticDataService().getStaticDataServer().createStrategy(folder, contract.getContractInfo().getInstrumentCode(),
                                                              contract.getContractInfo().getFullMaturity(), contract.getLegFlag(),
                                                              contract.getStrategyType());
        panel.refreshTree(panel.getSecondaryTree(), panel.getSecondaryTreeModel());

      } else
        JOptionPane.showMessageDialog(panel, "you can't move this Strategy , it no longer exists , please refresh your DS");
    } catch (RemoteException e) {
      AbstractContractPanel.logger.error(e.getMessage());

    }
  }
}
