/*
 * Keeps a CellRule's colour button enabled only while its check box is selected, and on each item
 * event passes the new state to every registered ToggleListener in the order they were added.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

final class EnableToggleListener implements ItemListener {

     EnableToggleListener(final CellRule row)
     {
          this.row = row;
     }

     public final void itemStateChanged(final ItemEvent itemEvent)
     {
          this.row.colourIcon.setEnabled(itemEvent.getStateChange() == ItemEvent.SELECTED);
          final Iterator<ToggleListener> iterator = row.toggleListeners.iterator();
          while (iterator.hasNext())
          {
               ToggleListener toggleListener;
               (toggleListener = iterator.next()).onToggle(this.row, itemEvent.getStateChange() == ItemEvent.SELECTED);
          }
     }
     
     private CellRule row;
}
