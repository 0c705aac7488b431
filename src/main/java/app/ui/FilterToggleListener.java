/*
 * Listener on the Filter Strategy Types check box: ticking turns stitching on in the creator view;
 * unticking, when the view has a strategy and a selection context, writes the strategy's group
 * into that context, turns stitching off and reapplies the filters.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.obvevex.ostp.frontend.strategycreator.panels.StrategyCreatorPanel;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

final class FilterToggleListener implements ItemListener
{

   private StrategyCreatorPanel   view;

   FilterToggleListener(SelectionModePanel panel, StrategyCreatorPanel view)
   {
      this.view = view;
   }

   @Override
   public final void itemStateChanged(ItemEvent evt)
   {
      if (evt.getStateChange() == ItemEvent.SELECTED)
      {
         view.setStitchEnabled(true);
         view.getCurrentRule();
      }
      else if (evt.getStateChange() == ItemEvent.DESELECTED)
      {
         final StrategyContext strategy = view.strategy;
         if ((strategy != null) && (view.getSelectionContext() != null))
         {
            final StrategyContext2 context = view.getSelectionContext();
            // The group comes from the model itself for a StrategyLegsModel and from its strategy
            // type for a StrategyAdapter.
            context.put(StrategyKey.GROUP, strategy instanceof StrategyLegsModel
                     ? ((StrategyLegsModel) strategy).getStrategyGroup()
                     : ((StrategyAdapter) strategy).getStrategyType().getStrategyGroup());
            view.setStitchEnabled(false);
            view.getSelectionContext().applyFilters();
         }
      }
   }

}
