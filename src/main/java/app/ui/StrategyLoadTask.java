package app.ui;

import java.awt.Cursor;

import com.obvevex.ostp.frontend.strategycreator.panels.StrategyCreatorPanel;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

/**
 * Builds the byType result off the caller's path and shows a busy cursor while it runs; the
 * result is shown on the Swing event thread.
 */
final class StrategyLoadTask extends BackgroundTask2
{

   private StrategyCreatorPanel view;
   private StrategyContext2   context;
   private ObservableStrategy     source;
   private Contract         order;
   private StrategySelector    owner;

   StrategyLoadTask(StrategySelector parent, StrategyCreatorPanel view, StrategyContext2 ctx, ObservableStrategy source,
                    Contract sp) {
      this.owner = parent;
      this.view = view;
      this.context = ctx;
      this.source = source;
      this.order = sp;
  }

   @Override
   public final void onFinished() {
      this.view.setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
      owner.panel.onSelectionChanged((StrategyContext) result);
   }

   @Override
   public final Object compute() {
      // onFinished resets the WAIT_CURSOR to the DEFAULT_CURSOR.
      view.setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
      return owner.build(context, source, view, order);
  }

}
