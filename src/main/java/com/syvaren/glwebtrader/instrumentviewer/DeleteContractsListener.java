/*
 * Deletes the selected rows of a custom instrument tab after a yes/no confirmation. Label (header)
 * rows are removed directly by the table model. Contract rows go through tab.setRows, which also
 * drops them from the tab's added-contract set so that they can be added again later.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.Contract;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

final class DeleteContractsListener implements ActionListener
{
   private CustomInstrumentViewerTab tab;
   DeleteContractsListener(CustomInstrumentViewerTab tab)
   {
      this.tab = tab;
   }

   //============================================================
   
   @Override
   public final void actionPerformed(ActionEvent event)
   {
      final List selected = tab.tableModel.getSelectedRows();
      final List headers = new ArrayList();
      // An empty or null selection shows no dialog and deletes nothing.
      if (selected != null && selected.size() > 0)
      {
         // Collecting contracts in a set means a contract selected on several rows is counted and
         // removed once.
         final Set contracts = new HashSet();
         for (Iterator iterator = selected.iterator(); iterator.hasNext();)
         {
            InstrumentViewerRow row = (InstrumentViewerRow) iterator.next();
            if (row.isHeader())
            {
               headers.add(row);
            }
            else
            {
               contracts.add(row.getOrder());
            }
         }
         // The count in the message covers header rows as well as contracts.
         final int result = JOptionPane.showConfirmDialog(tab, "Delete the selected " + (contracts.size() + headers.size()) + " contracts?", "Delete Contracts", JOptionPane.YES_NO_OPTION);
         if (result == JOptionPane.YES_OPTION)
         {
            tab.tableModel.removeRows((InstrumentViewerRow[]) headers.toArray(new InstrumentViewerRow[headers.size()]));
            tab.setRows((Contract[]) contracts.toArray(new Contract[contracts.size()]));
            tab.tableModel.repaintRows();
         }
      }
   }

}
