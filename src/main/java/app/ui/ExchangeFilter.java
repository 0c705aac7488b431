/*
 * Selector for the EXCHANGE key whose options are the registry's create-market exchanges; it never
 * blocks the chain and narrows the context to the chosen exchange when the inherited check fails.
 */
package app.ui;

import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRuleRegistry;

/**
 * @noinspection ALL
 */
public final class ExchangeFilter extends LegSelector {

   public ExchangeFilter() {
      super(StrategyKey.EXCHANGE, "Exchange", 40);
  }

   @Override
   public final boolean matches(StrategyContext2 context) {
       // On a failed inherited check every other key is dropped and only the selected exchange is
       // kept, so true is returned either way.
       if (!super.matches(context)) {
         context.clear();
         context.put(StrategyKey.EXCHANGE, combo.getSelectedItem());
      }
      return true;
  }

   @Override
   public final void restoreListeners(StrategyContext2 context) {
      combo.removeItem("");
      super.restoreListeners(context);
  }

   @Override
   protected final Object[] options(StrategyContext2 context) {
      StrategyRuleRegistry.getInstance();
      return StrategyRuleRegistry.getCreateMarketExchanges().toArray(new ExchangeInfo[0]);
  }
}
