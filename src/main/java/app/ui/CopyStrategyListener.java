/*
 * Copies the selected contract's strategy into a folder the user picks. It lists the stored UDI
 * folder names from the static data server and asks for one in a dialog. It then creates the
 * strategy there, keyed by instrument code, full maturity, leg flag and strategy type, and reloads
 * the secondary tree. Only RemoteException is caught, and it is only logged.
 */
package app.ui;

import com.obvevex.ostp.server.cache.glcontract.UDIFolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Arrays;

import javax.swing.JOptionPane;

final class CopyStrategyListener implements ActionListener {
  private TreeContext panel;
  private ContractListPanel2 window;

  CopyStrategyListener(ContractListPanel2 window, TreeContext panel) {
    this.window = window;
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    try {
      Contract contract = window.getContractSource();
      UDIFolder[] folders = ContextHolder.getContext().getStaticDataService().getStaticDataServer().getStoredUDIFolders();
      String[] list = Arrays.stream(folders).map(UDIFolder::getFolderName).toArray(String[]::new);
      String selected = (String) JOptionPane.showInputDialog(panel, "Copy in folder", "Choose folder", JOptionPane.PLAIN_MESSAGE, null, list,
                                                             list[0]);

      // JOptionPane returns null when the user cancels; unless Values.isNotBlank accepts the
      // choice, nothing is created and the tree is left as it is.
      if (!Values.isNotBlank(selected))
        return;
      ContextHolder.getContext().getStaticDataService().getStaticDataServer().createStrategy(selected, contract.getContractInfo().getInstrumentCode(),
                                                            contract.getContractInfo().getFullMaturity(), contract.getLegFlag(),
                                                            contract.getStrategyType());
      panel.refreshTree(panel.getSecondaryTree(), panel.getSecondaryTreeModel());

    } catch (RemoteException e) {
      AbstractContractPanel.logger.error(e.getMessage());
    }

  }
}
