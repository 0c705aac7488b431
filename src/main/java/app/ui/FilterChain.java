/*
 * Runs an ordered list of filter steps for a StrategySelector. validate refreshes every step, then
 * matches them in order and stops at the first failure; notifyChange builds a fresh context from
 * the steps up to the changed one and hands it to the owner to process and keep.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * @noinspection ALL
 */
public final class FilterChain implements FilterHost {

   private final List<FilterStep>    steps = new ArrayList<>();
   private final StrategySelector    owner;
   private       ObservableStrategy        context;

   public FilterChain(StrategySelector owner, ObservableStrategy panel) {
      super();
      this.owner = owner;
      this.context = panel;
  }

   public final void addStep(FilterStep step) {
      step.attach(this);
      steps.add(step);
  }

  public final boolean validate(StrategyContext2 ctx) {
      for (FilterStep step : steps) {
         // Every step is refreshed before any is matched, even when an early match will fail.
         step.refresh();
      }

     for (FilterStep step : steps) {
         if (!step.matches(ctx)) {
            return false;
         }
      }
      return true;
  }

   public final FilterStep[] getSteps() {
      return steps.toArray(new FilterStep[steps.size()] );
   }

   @Override
   public final void notifyChange(FilterStep changedFilter) {
     StrategyContext2 nextContext = new StrategyContext2();
      // Only steps up to and including the changed one write into the new context, so later
      // selections are dropped.
      for (FilterStep step : steps) {
        step.update(nextContext);
         if (step == changedFilter) {
            break;
        }
      }

      // A sub-trade type of "?" from the SubTradeTypeColumn step stops here, leaving the owner's
      // context unchanged.
      if ((changedFilter instanceof SubTradeTypeColumn) &&
          nextContext.containsKey(StrategyKey.SUBTRADE_TYPE) &&
          nextContext.get(StrategyKey.SUBTRADE_TYPE).equals("?")) {
         return;
     }
      owner.process(nextContext, context, owner.getView(), null);

      owner.setContext(nextContext);
  }

   @Override
   public final SelectionMode2 getMode() {
      return owner.getMode();
  }

}
