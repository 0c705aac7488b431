/*
 * Listener on the By Legs radio button: when the button becomes selected it puts the creator view
 * into byLegs mode and shows and ticks the panel's filter check box.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.obvevex.ostp.frontend.strategycreator.panels.StrategyCreatorPanel;

final class ByLegsListener implements ItemListener
{

   private StrategyCreatorPanel view;
   private SelectionModePanel   panel;

   ByLegsListener(SelectionModePanel panel, StrategyCreatorPanel view)
   {
      this.panel = panel;
      this.view = view;
   }

   @Override
   public final void itemStateChanged(ItemEvent e)
   {
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
         view.setMode(SelectionMode2.byLegs);
         panel.filterCheckBox.setVisible(true);
         // Ticking a box that was unticked fires FilterToggleListener, which turns stitching on in
         // the view.
         panel.filterCheckBox.setSelected(true);
      }
   }
}
