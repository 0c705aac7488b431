/*
 * Strategy Class step, storing its choice under GROUP and offering the strategy groups the rule
 * registry holds for the context's exchange.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRuleRegistry;

public final class StrategyClassFilter extends LegSelector
{

  public StrategyClassFilter() {
      super(StrategyKey.GROUP, "Strategy Class", 40);
  }

  @Override
   protected final Object[] options(StrategyContext2 context)
   {
    ObvevexExchange exchange = context.getExchange();
    StrategyRuleRegistry instance = StrategyRuleRegistry.getInstance();
    return instance.getStrategyGroups(exchange).toArray(new StrategyGroup[0]);
  }

}
