/*
 * Strategy step: offers the registry's trade types for the context's exchange, limited to the
 * selected group and sorted with TradeTypeComparator.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRuleRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TradeTypeFilter extends LegSelector
{

    public TradeTypeFilter() {
        super(StrategyKey.STRATEGY, "Strategy", 90);
    }

    @Override
    protected final Object[] options(StrategyContext2 context)
    {
        final ObvevexExchange exchange = context.getExchange();
        final StrategyRuleRegistry instance = StrategyRuleRegistry.getInstance();
        final List<TradeType> list = instance.getTradeTypes(exchange);
        TradeType[] tradeTypes;
        final SLCInstrumentInfo instrument;
        // No instrument, or no trade types for the exchange, means no options.
        if (((instrument = context.getInstrument()) == null) || !Values.isNotEmpty(list))
        {
            tradeTypes = new TradeType[0];
        }
        else
        {
            StrategyGroup group = (StrategyGroup) context.get(StrategyKey.GROUP);
            List<TradeType> newList = new ArrayList<>();

            {
                for (TradeType tradeType : list)
                {
                    // Keeps trade types whose group equals the context's GROUP; with OPTION
                    // selected, for example, only OPTION trade types remain.
                    if (Values.equalsNullSafe(tradeType.getStrategyGroup(), group))
                    {
                        newList.add(tradeType);
                    }

                }
            }

            tradeTypes = newList.toArray(new TradeType[newList.size()]);
            // Sorted in place with a comparator built from this filter.
            Arrays.sort(tradeTypes, new TradeTypeComparator(this));
        }
        return tradeTypes;
    }

}
