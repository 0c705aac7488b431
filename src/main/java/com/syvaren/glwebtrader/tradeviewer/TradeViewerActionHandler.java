/*
 * Central listener for the trade viewer panel. It dispatches menu commands by their action-command
 * string, opens context menus when a mouse release is a popup trigger, defers middle-button clicks
 * and keeps the remove menu items in step with the table selection. It holds only the panel and
 * reaches all state through it: the contract and trade tables, their backing lists, the contract
 * monitor and the exporter. Most contract commands build an array of TradeViewerContract values,
 * pass it to the monitor and then fire a table data change so that every row repaints. Removal
 * commands ask for confirmation first.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.ContextHolder;
import app.ui.ContractTreeNode2;
import app.ui.OrderRowComparator;
import app.ui.TradeExporter;
import app.ui.TradeViewerContract;
import app.ui.Values;
import app.ui.WindowUtils;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.settings.tradeviewer.ThresholdsInfo;
import com.obvevex.ostp.swing.tree.FilteredTableModel;
import com.obvevex.ostp.swing.tree.TreeNode2;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Extends MouseAdapter so that only the mouse callbacks it needs are overridden.
 */
final class TradeViewerActionHandler extends MouseAdapter implements ActionListener, ListSelectionListener {
   /**
    * Shared with PopupMenuTask, which reaches the tables through this field.
    */
   final TradeViewerPanel panel;

   private TradeViewerActionHandler(TradeViewerPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Each command string is matched exactly, so a menu item's action command must equal one of
      // these literals to have any effect; unmatched commands do nothing.
      String command = e.getActionCommand();
      int[] selectedRows;
      int option;
      if("Remove Contract(s)".equals(command)) {
         selectedRows = this.panel.contractTable.getSelectedRows();
         // Nothing happens when no row is selected, and a No answer also leaves everything
         // untouched.
         if(selectedRows != null && selectedRows.length > 0) {
            // The dialog is parented on panel.instance and only Yes returns YES_OPTION; closing
            // the dialog counts as declining.
            option = JOptionPane.showConfirmDialog(this.panel.instance, "Remove selected contract(s)", "Remove Contracts", JOptionPane.YES_NO_OPTION);
            if(option == JOptionPane.YES_OPTION) {
               ContractTreeNode2[] nodes = new ContractTreeNode2[selectedRows.length];
               TradeViewerContract[] contracts = new TradeViewerContract[selectedRows.length];

               // Selected rows are view indices into the filtered model, so elements are fetched
               // through that model. With rows 2 and 5 selected, nodes and contracts each get two
               // entries, in selection order.
               for(int i = 0; i < selectedRows.length; ++i) {
                  nodes[i] = (ContractTreeNode2)((FilteredTableModel)this.panel.contractTable.getModel()).getElementAt(selectedRows[i]);
                  contracts[i] = (TradeViewerContract)nodes[i].getValue();
               }

               // Both monitor calls receive the same array with the flag set to true, and they run
               // before the nodes are removed from the panel.
               this.panel.contractMonitor.refreshAll(contracts, true);
               this.panel.contractMonitor.unsubscribeAll(contracts, true);
               this.panel.removeContracts(nodes);
               // Repainting the split pane redraws its contents after the removal.
               this.panel.splitPane.repaint();
            }
         }
      } else if("Remove All Contracts".equals(command)) {
         option = JOptionPane.showConfirmDialog(this.panel.instance, "Remove all contract(s)", "Remove Contracts", JOptionPane.YES_NO_OPTION);
         if(option == JOptionPane.YES_OPTION) {
            // Walks contractList rather than the selected table rows.
            TradeViewerContract[] contractArray = new TradeViewerContract[this.panel.contractList.size()];

            for(int i = 0; i < this.panel.contractList.size(); ++i) {
               contractArray[i] = (TradeViewerContract)((TreeNode2)this.panel.contractList.get(i)).getValue();
            }

            this.panel.contractMonitor.refreshAll(contractArray, true);
            this.panel.contractMonitor.unsubscribeAll(contractArray, true);
            ((FilteredTableModel)this.panel.contractTable.getModel()).fireTableDataChanged();
            // The target array is typed ContractTreeNode2, so every element of contractList must
            // be one, or toArray throws ArrayStoreException.
            this.panel.removeContracts((TreeNode2[])this.panel.contractList.toArray(new ContractTreeNode2[this.panel.contractList.size()]));
            this.panel.splitPane.repaint();
         }
      } else if("Remove All Trades".equals(command)) {
         option = JOptionPane.showConfirmDialog(this.panel.instance, "Remove all trade(s)", "Remove Trades", JOptionPane.YES_NO_OPTION);
         if(option == JOptionPane.YES_OPTION) {
            // Clearing the event list empties the trades without any monitor call.
            this.panel.tradeList.clear();
            this.panel.splitPane.repaint();
         }
      } else if("Remove Trade(s)".equals(command)) {
         selectedRows = this.panel.tradeTable.getSelectedRows();
         if(selectedRows != null && selectedRows.length > 0) {
            option = JOptionPane.showConfirmDialog(this.panel.instance, "Remove selected trade(s)", "Remove Trades", JOptionPane.YES_NO_OPTION);
            if(option == JOptionPane.YES_OPTION) {
               // The set drops duplicate entries, and removeAll then removes every trade equal to
               // a selected one.
               Set<OrderRowComparator> trades = new HashSet<>(selectedRows.length);

               for(int i = 0; i < selectedRows.length; ++i) {
                  trades.add((OrderRowComparator)((FilteredTableModel)this.panel.tradeTable.getModel()).getElementAt(selectedRows[i]));
               }

               this.panel.tradeList.removeAll(trades);
               this.panel.splitPane.repaint();
            }
         }
      } else {
         TradeViewerContract[] contracts;
         int i;
         // The four all-contract commands differ only in the monitor call they make: enableAll,
         // refreshAll, disableAll or unsubscribeAll, each with the flag set to true.
         if("Subscribe All Contracts".equals(command)) {
            contracts = new TradeViewerContract[this.panel.contractList.size()];

            for(i = 0; i < this.panel.contractList.size(); ++i) {
               contracts[i] = (TradeViewerContract)((TreeNode2)this.panel.contractList.get(i)).getValue();
            }

            // Firing a full data change repaints every row, because the state of any contract may
            // have changed.
            this.panel.contractMonitor.enableAll(contracts, true);
            ((FilteredTableModel)this.panel.contractTable.getModel()).fireTableDataChanged();
         } else if("Unsubscibe All Contracts".equals(command)) {
            contracts = new TradeViewerContract[this.panel.contractList.size()];

            for(i = 0; i < this.panel.contractList.size(); ++i) {
               contracts[i] = (TradeViewerContract)((TreeNode2)this.panel.contractList.get(i)).getValue();
            }

            this.panel.contractMonitor.refreshAll(contracts, true);
            ((FilteredTableModel)this.panel.contractTable.getModel()).fireTableDataChanged();
         } else if("Subscribe RFQ/RFX All Contracts".equals(command)) {
            contracts = new TradeViewerContract[this.panel.contractList.size()];

            for(i = 0; i < this.panel.contractList.size(); ++i) {
               contracts[i] = (TradeViewerContract)((TreeNode2)this.panel.contractList.get(i)).getValue();
            }

            this.panel.contractMonitor.disableAll(contracts, true);
            ((FilteredTableModel)this.panel.contractTable.getModel()).fireTableDataChanged();
         } else if("Unsubscibe RFQ/RFX All Contracts".equals(command)) {
            contracts = new TradeViewerContract[this.panel.contractList.size()];

            for(i = 0; i < this.panel.contractList.size(); ++i) {
               contracts[i] = (TradeViewerContract)((TreeNode2)this.panel.contractList.get(i)).getValue();
            }

            this.panel.contractMonitor.unsubscribeAll(contracts, true);
            ((FilteredTableModel)this.panel.contractTable.getModel()).fireTableDataChanged();
         } else {
            ContractTreeNode2[] nodes;
            // The selected-contract variants mirror the all-contract ones but collect only the
            // selected rows; an empty or null selection does nothing.
            if("Subscribe Selected".equals(command)) {
               selectedRows = this.panel.contractTable.getSelectedRows();
               if(Values.isNotEmpty(selectedRows)) {
                  nodes = new ContractTreeNode2[selectedRows.length];
                  TradeViewerContract[] selected = new TradeViewerContract[selectedRows.length];

                  for(i = 0; i < selectedRows.length; ++i) {
                     nodes[i] = (ContractTreeNode2)((FilteredTableModel)this.panel.contractTable.getModel()).getElementAt(selectedRows[i]);
                     selected[i] = (TradeViewerContract)nodes[i].getValue();
                  }

                  this.panel.contractMonitor.enableAll(selected, true);
                  ((FilteredTableModel)this.panel.contractTable.getModel()).fireTableDataChanged();
               }
            } else if("Unsubscibe Selected".equals(command)) {
               if(Values.isNotEmpty(selectedRows = this.panel.contractTable.getSelectedRows())) {
                  nodes = new ContractTreeNode2[selectedRows.length];
                  TradeViewerContract[] selected = new TradeViewerContract[selectedRows.length];

                  for(i = 0; i < selectedRows.length; ++i) {
                     nodes[i] = (ContractTreeNode2)((FilteredTableModel)this.panel.contractTable.getModel()).getElementAt(selectedRows[i]);
                     selected[i] = (TradeViewerContract)nodes[i].getValue();
                  }

                  this.panel.contractMonitor.refreshAll(selected, true);
                  ((FilteredTableModel)this.panel.contractTable.getModel()).fireTableDataChanged();
               }
            } else if("Subscribe RFQ/RFX Selected".equals(command)) {
               selectedRows = this.panel.contractTable.getSelectedRows();
               if(Values.isNotEmpty(selectedRows)) {
                  nodes = new ContractTreeNode2[selectedRows.length];
                  // Here the contract values pass through a raw list and are then copied into a
                  // typed array, so a value that is not a TradeViewerContract throws
                  // ArrayStoreException at toArray.
                  List values = new ArrayList(selectedRows.length);

                  for(i = 0; i < selectedRows.length; ++i) {
                     nodes[i] = (ContractTreeNode2)((FilteredTableModel)this.panel.contractTable.getModel()).getElementAt(selectedRows[i]);
                     values.add(nodes[i].getValue());
                  }

                  this.panel.contractMonitor.disableAll((TradeViewerContract[])values.toArray(new TradeViewerContract[selectedRows.length]), true);
                  ((FilteredTableModel)this.panel.contractTable.getModel()).fireTableDataChanged();
               }
            } else if("Unsubscibe RFQ/RFX Selected".equals(command)) {
               if(Values.isNotEmpty(selectedRows = this.panel.contractTable.getSelectedRows())) {
                  nodes = new ContractTreeNode2[selectedRows.length];
                  List values = new ArrayList(selectedRows.length);

                  for(i = 0; i < selectedRows.length; ++i) {
                     nodes[i] = (ContractTreeNode2)((FilteredTableModel)this.panel.contractTable.getModel()).getElementAt(selectedRows[i]);
                     values.add(nodes[i].getValue());
                  }

                  this.panel.contractMonitor.unsubscribeAll((TradeViewerContract[])values.toArray(new TradeViewerContract[selectedRows.length]), true);
                  ((FilteredTableModel)this.panel.contractTable.getModel()).fireTableDataChanged();
               }
            } else if("Set Thresholds".equals(command)) {
               selectedRows = this.panel.contractTable.getSelectedRows();
               if(Values.isNotEmpty(selectedRows)) {
                  // the first selected contract supplies the initial values of the dialog
                  ContractTreeNode2 first = (ContractTreeNode2)((FilteredTableModel)this.panel.contractTable.getModel()).getElementAt(selectedRows[0]);
                  // Only the first selection seeds the dialog: with three contracts selected that
                  // hold differing values, the other two are not consulted.
                  int tradeVolume = ((TradeViewerContract)first.getValue()).getRowIndex();
                  int rfqVolume = ((TradeViewerContract)first.getValue()).getSortColumn();
                  // The editor comes from the shared context and is parented on the panel's
                  // top-level window; a null return leaves every contract unchanged.
                  ThresholdsInfo info = ContextHolder.getContext().edit(WindowUtils.getTopLevelParent(this.panel), new ThresholdsInfo(tradeVolume, rfqVolume, 0));
                  if(info != null) {
                     ContractTreeNode2[] selectedNodes = new ContractTreeNode2[selectedRows.length];
                     TradeViewerContract[] selected = new TradeViewerContract[selectedRows.length];

                     // The same dialog result is written to every selected contract. OK with (500,
                     // 100) sets row index 500 and precision 100 on each one.
                     for(i = 0; i < selectedRows.length; ++i) {
                        selectedNodes[i] = (ContractTreeNode2)((FilteredTableModel)this.panel.contractTable.getModel()).getElementAt(selectedRows[i]);
                        selected[i] = (TradeViewerContract)selectedNodes[i].getValue();
                        selected[i].setRowIndex(info.getTradeVolume());
                        selected[i].setPrecision(info.getRfqVolume());
                     }

                     ((FilteredTableModel)this.panel.contractTable.getModel()).fireTableDataChanged();
                  }
               }
            } else if("Clear Contract Filters".equals(command)) {
               // Resets the contract table's filters and leaves the trade table's filters as they
               // are.
               this.panel.contractTable.resetFilters();
            } else if("Export Trades To HTML".equals(command)) {
               TradeExporter exporter = this.panel.autoExporter;
               EventList trades = this.panel.tradeList;
               // HTML export goes through startPrint, whereas CSV export below is handed the trade
               // list directly.
               exporter.startPrint();
            } else if("Export Trades To CSV".equals(command)) {
               this.panel.autoExporter.exportCsv(this.panel.tradeList);
            } else if("Clear Trade Filters".equals(command)) {
               this.panel.tradeTable.resetFilters();
            } else if("Maximise Screen Space".equals(command)) {
               // Toggles the menu bar by giving the helper the inverse of the current display
               // setting.
               this.panel.tableSettingsHelper.setMenuBarSelected(!this.panel.settings.isDisplayMenuBar());
            } else if("Set Default".equals(command)) {
               // Edits the panel-wide default thresholds; a null result keeps the previous value.
               ThresholdsInfo info = ContextHolder.getContext().edit(WindowUtils.getTopLevelParent(this.panel), this.panel.thresholds);
               this.panel.thresholds = info != null?info:this.panel.thresholds;
            } else if("Add Contract (Other Vol)".equals(command)) {
               // Only activates the trade listener; no contract is added directly here.
               this.panel.tradeListener.setActive(true);
            }
         }
      }

   }

   @Override
   public final void mouseReleased(MouseEvent e) {
      // Popups are opened on release whenever isPopupTrigger reports true for that event.
      if(e.isPopupTrigger() && e.getSource() == this.panel.contractTable) {
         Point point = e.getPoint();
         int row = this.panel.contractTable.rowAtPoint(point);
         TreeNode2 node = null;
         int[] selectedRows = this.panel.contractTable.getSelectedRows();

         // If the right-clicked row is already selected, the selection is kept so that a popup can
         // act on several rows.
         for(int i = 0; i < selectedRows.length; ++i) {
            if(selectedRows[i] == row) {
               // The node is fetched by view row through the filtered model.
               node = (TreeNode2)((FilteredTableModel)this.panel.contractTable.getModel()).getElementAt(row);
               break;
            }
         }

         // A click outside any row (row -1) clears the selection and leaves node null, while a
         // click on an unselected row selects just that row.
         if(row == -1) {
            this.panel.contractTable.clearSelection();
         } else if(node == null) {
            this.panel.contractTable.setRowSelectionInterval(row, row);
            node = (TreeNode2)((FilteredTableModel)this.panel.contractTable.getModel()).getElementAt(row);
         }

         JPopupMenu menu;
         // More than one selected row chooses the multi-selection menu; otherwise the contract
         // menu receives the node, which may be null.
         if(Values.isNotEmpty(selectedRows) && selectedRows.length > 1) {
            menu = this.panel.createMultiSelectionPopupMenu();
            menu.show(e.getComponent(), e.getX(), e.getY());
         } else {
            menu = this.panel.createContractPopupMenu(node);
            menu.show(e.getComponent(), e.getX(), e.getY());
         }
      } else if(e.isPopupTrigger() && e.getSource() == this.panel.tradeTable) {
         Point point = e.getPoint();
         int row = this.panel.tradeTable.rowAtPoint(point);
         TreeNode2 node = null;
         int[] selectedRows = this.panel.tradeTable.getSelectedRows();

         for(int i = 0; i < selectedRows.length; ++i) {
            if(selectedRows[i] == row) {
               node = (TreeNode2)((FilteredTableModel)this.panel.tradeTable.getModel()).getElementAt(row);
               break;
            }
         }

         if(row == -1) {
            this.panel.tradeTable.clearSelection();
         } else if(node == null) {
            this.panel.tradeTable.setRowSelectionInterval(row, row);
            node = (TreeNode2)((FilteredTableModel)this.panel.tradeTable.getModel()).getElementAt(row);
         }

         JPopupMenu menu = this.panel.createTradePopupMenu(node);
         menu.show(e.getComponent(), e.getX(), e.getY());
      }

   }

   @Override
   public final void mouseClicked(MouseEvent e) {
      // Only middle-button clicks are handled; each is handed to instrumentLookup along with a
      // task that later dispatches it by table.
      if(e.getButton() == MouseEvent.BUTTON2) {
         this.panel.instrumentLookup.scheduleClick(e, new PopupMenuTask(this, e));
      }

   }

   @Override
   public final void valueChanged(ListSelectionEvent e) {
      Object source = e.getSource();
      // Both the table and its selection model are accepted as the source, so the handler works
      // whichever one it is registered on.
      if(source == this.panel.contractTable || source == this.panel.contractTable.getSelectionModel()) {
         // Any selected row enables the remove item and shows the full recycle-bin icon; no
         // selection disables it and shows the empty icon.
         boolean hasSelection = this.panel.contractTable.getSelectedRowCount() > 0;
         this.panel.removeContractItem.setEnabled(hasSelection);
         this.panel.removeContractItem.setIcon(hasSelection?TradeViewerPanel.recycleBinFullIcon:TradeViewerPanel.recycleBinIcon);
      } else if(source == this.panel.tradeTable || source == this.panel.tradeTable.getSelectionModel()) {
         boolean hasSelection = this.panel.tradeTable.getSelectedRowCount() > 0;
         this.panel.removeTradeItem.setEnabled(hasSelection);
         this.panel.removeTradeItem.setIcon(hasSelection?TradeViewerPanel.recycleBinFullIcon:TradeViewerPanel.recycleBinIcon);
      }

   }

   /**
    * Package-level constructor that delegates to the private one.
    */
   TradeViewerActionHandler(TradeViewerPanel panel, byte marker) {
      this(panel);
   }
}
