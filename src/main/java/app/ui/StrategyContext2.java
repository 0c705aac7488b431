/*
 * Holds the current selection as values keyed by StrategyKey, plus the selection mode, the filter
 * chain and an enabled flag. Static factories build it from a strategy rule, from a contract, or
 * as a default holding only the first create-market exchange. The filter chain then reads and
 * rewrites it as the choice is narrowed.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRule;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRuleRegistry;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class StrategyContext2 {

   /**
    * EnumMap iterates in StrategyKey order and allows null values, so a key can stay present while
    * mapped to null.
    */
   private final Map<StrategyKey, Object>    values = new EnumMap<>(StrategyKey.class);

   private SelectionMode2  selectionMode;
   private FilterChain     filterChain;
   private boolean         enabled = false;

   /**
    * A strategy takes its group from its type; other contracts count as OPTION when isSelected is
    * true and FUTURE otherwise, and a null contract also gives FUTURE.
    */
   public static StrategyGroup groupOf(Contract sp) {
	   return sp instanceof ContractStrategy ? sp.getStrategyType().getStrategyGroup()
		        : (sp != null && sp.isSelected() ? StrategyGroup.OPTION : StrategyGroup.FUTURE);
   }

   public static StrategyContext2 fromRule(StrategyRule rule, SLCInstrumentInfo instrument) {
    StrategyContext2 context = new StrategyContext2();
    context.values.put(StrategyKey.EXCHANGE, new ExchangeInfo(rule.getExchange()));
    context.values.put(StrategyKey.GROUP, rule.getTradeType().getStrategyGroup());
    context.values.put(StrategyKey.INSTRUMENT, instrument);
    context.values.put(StrategyKey.STRATEGY, rule.getTradeType());
    context.values.put(StrategyKey.SUBTRADE_TYPE, rule.getSubTradeType());
    return context;
   }

    public static StrategyContext2 createDefault() {
        StrategyContext2 ctx = new StrategyContext2();

        StrategyRuleRegistry.getInstance();
        List<ExchangeInfo> exchanges = StrategyRuleRegistry.getCreateMarketExchanges();
        // Fails when the registry lists no exchanges, so a first entry is always there to use.
        AppUtils.requireNonEmptyCollection(exchanges);
        ctx.put(StrategyKey.EXCHANGE, exchanges.get(0));
        return ctx;
    }


    /**
     * A null or expired contract falls back to the default exchange-only context; a
     * ContractStrategy also gets its strategy type and the registry's sub-trade name.
     */
    public static StrategyContext2 forOrder(Contract sp) {
       if ((sp == null) || sp.isExpired())
         return createDefault();
       if (sp instanceof ContractStrategy) {
         ContractStrategy contractStrategy = (ContractStrategy) sp;
         StrategyContext2 orderContext = buildFromOrder(contractStrategy);
         orderContext.values.put(StrategyKey.GLCONTRACT, contractStrategy.getGlContract());
         orderContext.values.put(StrategyKey.STRATEGY, contractStrategy.getStrategyType());
         orderContext.values.put(StrategyKey.SUBTRADE_TYPE, StrategyRuleRegistry.getInstance().findStrategyName(contractStrategy));
         return orderContext;
      }
       return buildFromOrder(sp);
   }

   private static StrategyContext2 buildFromOrder(Contract sp) {
      AppUtils.requireNonNull(sp);
      StrategyContext2 context = new StrategyContext2();
      context.values.put(StrategyKey.EXCHANGE, new ExchangeInfo(sp.getExchange()));
      context.values.put(StrategyKey.GROUP, groupOf(sp));
      context.values.put(StrategyKey.INSTRUMENT, sp.getInstrument());
      context.values.put(StrategyKey.GLCONTRACT, sp.getGlContract());
      return context;
   }

 public final void put(StrategyKey ctx, Object value) {
      values.put(ctx, value);
   }

   public final boolean containsKey(StrategyKey ctx) {
      return values.containsKey(ctx);
   }

   /**
    * A missing key and a key mapped to null both give null; containsKey tells them apart.
    */
   public final Object get(StrategyKey ctx) {
      return values.containsKey(ctx) ? values.get(ctx) : null;
   }

   /**
    * Expects EXCHANGE to hold an ExchangeInfo; with the key missing this throws a
    * NullPointerException.
    */
   public final ObvevexExchange getExchange() {
    ExchangeInfo exchangeInfo = (ExchangeInfo)get(StrategyKey.EXCHANGE);
        return exchangeInfo.getObvevexExchange();
    }

    /**
     * Returns null unless INSTRUMENT holds an SLCInstrumentInfo, for example when it holds text or
     * is absent.
     */
    public final SLCInstrumentInfo getInstrument() {
        Object instrument = get(StrategyKey.INSTRUMENT);
        if (instrument instanceof SLCInstrumentInfo) {
            return (SLCInstrumentInfo) instrument;
        }
        return null;
    }

    public final void clear() {
        values.clear();
    }

   public final void setFilterChain(FilterChain chain) {
      filterChain = chain;

 }

   /**
    * Needs setFilterChain first; it runs the chain's validate on this context and discards the
    * outcome.
    */
   public final void applyFilters() {
      filterChain.validate(this);
  }

   public final void setSelectionMode(SelectionMode2 mode) {
      selectionMode = mode;
  }

   public final SelectionMode2 getSelectionMode() {
      return selectionMode;
  }

   public final void setEnabled(boolean flag) {
      enabled = flag;
  }

   public final boolean isEnabled() {
      return enabled;
  }

}
