/*
 * Shows the CellRule of the combo's newly selected row at the panel's south edge in place of the
 * one shown before, then queues a refresh on the event thread.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class RowSelectionListener implements ActionListener{

     RowSelectionListener(final ColourRowPanel owner)
     {
          this.owner = owner;
     }

     public final void actionPerformed(final ActionEvent actionEvent)
     {
          if (this.owner.selectedPanel != null)
          {
               this.owner.remove(this.owner.selectedPanel);
          }
          // This sets the selectedPanel that applyToRow later reads.
          this.owner.selectedPanel = (CellRule)this.owner.panelsByKey.get(((CellStyle)this.owner.rowCombo.getSelectedItem()).getValue());
          this.owner.add(this.owner.selectedPanel, BorderLayout.SOUTH);
          SwingUtilities.invokeLater(new RowSelectionRefreshTask(this));
     }

     final ColourRowPanel owner;
}
