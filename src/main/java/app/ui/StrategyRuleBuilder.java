package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.LegRule;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRule;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRuleRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.LoggerFactory;

/**
 * Used when handling a strategy windows, this class sets up a builder which in turn
 * will create a strategy object ready to receive and display quote data.
 *
 */
public final class StrategyRuleBuilder {

    /** the Singleton instance */
    private static StrategyRuleBuilder instance;

    /**
     * These are used to define how legs are computed from an instrument
     */
    private final StrategyRuleRegistry ruleStore;

    static {
        LoggerFactory.getLogger(StrategyRuleBuilder.class);
    }

    private StrategyRuleBuilder()
    {
        ruleStore = StrategyRuleRegistry.getInstance();
    }

    /** Returns the unique instance.*/
    public static synchronized StrategyRuleBuilder getInstance() {
        if (instance == null)
            instance = new StrategyRuleBuilder();
        return instance;
    }

    /**
     * Appends one leg per quote from startIndex on, reporting false as soon as a contract is
     * missing.
     */
    private static boolean fillLegs(int startIndex, StrategyLegsModel result, QuoteSet quotes) {

        // Legs before startIndex are skipped; a null contract stops the loop at once, keeping the
        // legs already added and returning false.
        for (int i = startIndex; i < quotes.legCount(); i++) {

            var contract = quotes.contractAt(i);
            if(contract == null) {
                return false;
            }

            result.addLeg(
                contract,
                quotes.sideAt(i),
                quotes.ratioAt(i)
            );
        }

        return true;
    }

    public final StrategyContext buildResult(SLCInstrumentInfo underlying, TradeType type, String strategyName) {

        AppUtils.requireNonNull(underlying);

        // Find the matching rule, creating a leg object from it.
        StrategyRule rule = StrategyRuleRegistry.getInstance().findRule(
            underlying, type, strategyName);

        // If we found one, create a builder object from it.
        QuoteBuilder builder = null;
        if (rule != null && rule.getLegs() != null && rule.getLegs().length > 0) {
            StrategyLegs legs = new RuleLegs(rule, underlying);

            var strategyTradeType = legs.tradeType();
            // The last rule leg of a volatility strategy is its volatility row, so it is left out
            // of the quoted legs.
            int legCount = TradeType.isVolatility(strategyTradeType) ? legs.legCount() - 1 : legs.legCount();
            builder = new QuoteBuilder(new LegSlice(legs, 0, legCount));
        }

        StrategyLegsModel result = null;
        // If we now have a builder object, create a StrategyContext object
        // from the type/rule.
        if (builder != null) {
            var defaultQuote = builder.defaultQuote();
            result = new StrategyLegsModel(
                type,
                strategyName,
                underlying,
                TradeType.isVolatility(type) ? defaultQuote.ratioAt(defaultQuote.legCount() - 1) : 1.0,
                TradeType.isVolatility(type) ? defaultQuote.priceAt(defaultQuote.legCount() - 1) : 0
            );

            // Fill in the legs, breaking on failure.
            if (!fillLegs(0, result, defaultQuote))
                return null;
        }

        // Return the result object.
        return result;
    }

    public final StrategyContext rebuildResult
        (StrategyContext prevContext, Column column, int startIndex)
    {

        // Only contexts made by this builder can be rebuilt, since the new model is copied from
        // the previous one from startIndex on.
        AppUtils.requireTrue(prevContext instanceof StrategyLegsModel);
        StrategyLegsModel result = new StrategyLegsModel(prevContext, startIndex);

        StrategyContext strategy = prevContext;
        AppUtils.requireNonNull(strategy);
        var underlying = strategy.getInstrumentInfo();
        var type = strategy.getStrategyType();
        var strategyName = strategy.getStrategyName();

        // Find the matching rule.
        StrategyRule rule = StrategyRuleRegistry.getInstance().findRule(
            underlying, type, strategyName);

        // If we found one, create a builder object from it.
        QuoteBuilder builder = null;
        // Unlike buildResult, this path does not require the rule to have legs.
        if (rule != null) {
            StrategyLegs legs = new RuleLegs(rule, underlying);
            var strategyTradeType = legs.tradeType();
            // We don't create a leg for the volatility row.
            int legCount = TradeType.isVolatility(strategyTradeType) ? legs.legCount() - 1 : legs.legCount();
            builder =
                new QuoteBuilder(new LegSlice(
                    new MarketLegs(strategy, legs),
                    startIndex, legCount)
                );
        }

        // If we now have a builder object, create a StrategyContext object
        // from the type/rule, and snapshot the existing Strategy.
        if (builder != null) {

            // Fill in the new result object with quotes.
            boolean answer =
                fillLegs(startIndex, result,
                    builder.quote(
                        new LegView(prevContext),
                        startIndex,
                        column.getType() == ColumnType.MATURITY));
            return answer ? result : null;
        }

        // We are unable to quote the new strategy.
        return null;
    }

    /**
     * Converts order nodes into editable legs, taking the ratios from the given rule.
     * @param legs leg info.
     * @param rule underlying rule.
     * @return list of legs.
     */
    public static List toLegPositions(EventList legs, StrategyRule rule) {
        List v = new ArrayList();
        // Leg numbers start at 1 and follow list order.
        int counter = 1;

        for (int i = 0; i < legs.size(); i++) {
            // Ratios are read by position, so the rule must have at least as many legs as the
            // list, or this throws.
            Double k = Double.valueOf(rule.getLegs()[i].getRatio());
            EditableLeg from = new EditableLeg(counter, 1, rule.getTradeType(), ((OrderNode)legs.get(i)).getContractSource(),
                    ((OrderNode)legs.get(i)).getBuySell(),  k, 0.0, 0.0);
            from.setMaturity(((OrderNode)legs.get(i)).getContractSource().getLegCode());
            from.setStrike(((OrderNode)legs.get(i)).getContractSource().getLegValue());
            v.add(from);
            counter++;
        }
        return v;
    }

    /**
     * Builds a leg list from a set of order nodes (typically child nodes in a single strategy)
     * and looks up the matching rule.
     * @param childList is the set of order nodes
     * @return the matching rule, or null if none was found.
     */
    public static StrategyRule resolveRule(List childList) {

        // Get the list of leg objects and the exchange
        EventList legs = new BasicEventList();
        // The exchange comes from the first child only, so an empty list throws here.
        ObvevexExchange exchange = ((OrderNode)childList.get(0)).getContractSource().getExchange();

        for (Iterator i = childList.iterator(); i.hasNext();) {
            OrderNode child = (OrderNode) i.next();
            // An empty contract label means ratio 1.0; any other label must parse as a number or
            // Double.valueOf throws.
            double ratio = child.getContractSource().getLabel().isEmpty() ? 1.0 : Double.valueOf(child.getContractSource().getLabel());

            legs.add(new StrategyLeg(TradeType.TT_NONE, child.getContractSource(),
                    child.getBuySell(), ratio, 0.0, 0.0));
        }

        getInstance();
        List legRules = toLegRules(legs, childList);

        StrategyRule rule = getInstance().findRule(exchange, legRules);

        // Mark the first leg with the found trade type, or none if no rule was found
        ((StrategyLeg)legs.get(0)).setStrategyType(rule == null ? TradeType.TT_NONE : rule.getTradeType());

        // Return the rule
        return rule;
    }

    public final StrategyRule findRule(ObvevexExchange exchange, List legs) {
        StrategyRule rule = findFallbackRule(exchange, cloneLegRules(legs));
        // A generic match is not accepted as final; all sides are flipped and the lookup is tried
        // again, which can replace it with a specific rule or with null.
        if (rule == null || Values.equalsNullSafe(rule.getTradeType(), TradeType.TT_GENERIC_AAA)) {

            // if rule was not resolved determine if
            // side is alternatively transposed
            List legs2 = cloneLegRules(legs);

            // try to resolve transposed side
            for (LegRule currentLeg : (List<LegRule>) legs2) {
                // Clones are changed so that the caller's leg rules keep their original sides.
                currentLeg.setSide(currentLeg.getSide().getOpposite());
            }

            rule = findFallbackRule(exchange, legs2);
        }

        // If no rule found, check to see if we can find a generic type.
        if (rule == null && ruleStore.getTradeTypes(exchange).contains(TradeType.TT_GENERIC_AAA)) {
            LegRule[] theLegRules = new LegRule[legs.size()];
            rule = new StrategyRule();
            rule.setExchange(exchange);
            rule.setLegRules(theLegRules = (LegRule[]) legs.toArray(theLegRules));
            rule.setTradeType(TradeType.TT_GENERIC_AAA);
        }
        return rule;
    }

    private static List cloneLegRules(List legRules) {
        return (List) legRules.stream().map(legRule -> ((LegRule) legRule).clone()).collect(Collectors.toList());
    }

    /**
     * Tries three lookups in turn, each on fresh clones: the legs unchanged, then with the last
     * leg's type cleared, then with maturities widened.
     */
    private StrategyRule findFallbackRule(ObvevexExchange exchange, List legs) {

        // Try searching with the legs as given, then with no type on the last leg.
        StrategyRule rule = ruleStore.findRuleByLegs(exchange, cloneLegRules(legs));
        if (rule == null) {
            List legs2 = cloneLegRules(legs);
            // An empty list throws here, since the last leg is taken unchecked.
            LegRule lastLeg = (LegRule) legs2.get(legs2.size() - 1);
            lastLeg.setType("");
            rule = ruleStore.findRuleByLegs(exchange, legs2);
        }

        // If rule was not resolved, then try searching based
        // on legs types (replace maturity with varibale)
        if (rule == null) {
            List legs2 = cloneLegRules(legs);
            LegRule lastLeg = (LegRule) legs2.get(legs2.size() - 1);
            // When the last leg has no type its maturity and strike are set to "1"; otherwise
            // every leg's maturity becomes "3M+".
            if(Values.equalsNullSafe(lastLeg.getType(), "")) {
                lastLeg.setMaturity("1");
                lastLeg.setStrike("1");
            }
            else {
                for (LegRule currentLeg : (List<LegRule>) legs2) {
                    currentLeg.setMaturity("3M+");
                }
            }

            rule = ruleStore.findRuleByLegs(exchange, legs2);
        }
        return rule;
    }

    /**
     * Converts strategy legs into leg rules. Where there are several child orders,
     * the ratios are taken from their lots.
     * @param legs event list containing legs
     * @param childList orders events list
     * @return leg rules, or null if there are no legs
     */
    public static List toLegRules(List legs, List childList) {
        // With no legs the result is null, not an empty list.
        if(legs.isEmpty()) return null;
        List legRules = new ArrayList(legs.size());
        List idOrder = computeLegOrder(legs, true);
        List valOrder = new ArrayList(legs.size());
        Map contracts = null;

        // If appropriate, get a map of contracts & ratios/lots, keyed off individual legs.
        if (Values.isNotEmpty(childList) && childList.size() > 1) {
            contracts = computeRatios(childList);
        }

        // Loop through all the list of legs objects in the container
        int valIndex = 0;
        for (int i = 0; i < legs.size(); i++) {

            // Assign certain default values to params, which will be overriden if appropriate.
            String legType = "";
            String leg = "";
            double width = ((StrategyLeg)legs.get(i)).getRatio();
            String legValue = "";

            //Do not set leg order for vol leg
            if(!Values.equalsNullSafe(((StrategyLeg)legs.get(i)).getContract().getCode(), "S"))
            {
                leg = String.valueOf(idOrder.get(i));

                //The width coeff is read from child orders and scaled
                if(Values.isNotEmpty(contracts))
                {
                    // Looked up by the leg contract's getGlContract, the key computeRatios stores for
                    // each child order; a missing key throws when unboxed.
                    width = (double)contracts.get(((StrategyLeg)legs.get(i)).getContract().getGlContract());
                    ((StrategyLeg)legs.get(i)).setRatio(width);
                }

                legType = ((StrategyLeg)legs.get(i)).getContract().getCode();

                //No legvalue for future contracts
                if(!Values.equalsNullSafe(legType.charAt(0), 'F')) {
                    if(valOrder.isEmpty()) valOrder = computeLegOrder(legs, false);
                    legValue = String.valueOf(valOrder.get(i));
                    valIndex++;
                }
            }

            // The ratio is cut to an int, so fractional widths such as 0.5 become 0.
            legRules.add(new LegRule(((StrategyLeg)legs.get(i)).getSide(), (int) width,
                    legType, leg, legValue));
        }
        return legRules;
    }

    /**
     * Maps each child order's contract to its lots divided by the greatest
     * common divisor of all lots.
     */
    private static Map computeRatios(List childList) {
        Map contracts = new HashMap();

        // isolate the ratios from the orders.
        List ratios = (List) childList.stream().map((s) ->
                ((OrderNode)s).getOrderLots()
        ).collect(Collectors.toList());

        // If every lot is zero the gcd is 0 and the division below throws.
        int gcd = gcdOf(ratios);

        // Divide each order's ratio by the gcd.
        for (Iterator i = childList.iterator(); i.hasNext();) {
            OrderNode child = (OrderNode) i.next();
            int ratio = child.getOrderLots() / gcd;
            contracts.put(child.getContractSource().getGlContract(), (double)ratio);
        }

        return contracts;
    }

    /**
     * Euclid's algorithm; gcd(0, n) is n, which is why gcdOf starts from 0.
     */
    private static int gcd(int a, int b)
    {
       int x;
       while (a != 0)
        {
            x = a;
            a = b % a;
            b = x;
        }
        return b;
    }

    private static int gcdOf(List nbrs)
    {
        int result = 0;
        for (Integer nbr : (List<Integer>) nbrs)
        {
            result = gcd(result, nbr);

            // Stops early because a gcd of 1 cannot get any smaller.
            if (result == 1)
            {
                return 1;
            }
        }
        return result;
    }

    /**
     * Gives each leg a rank from comparing it with the one before it: higher moves up one, lower
     * moves down one, equal keeps the same rank. Ranks stay at least 1; for example ids ordered B,
     * A, C give 2, 1, 2.
     */
    private static List computeLegOrder(List legs, boolean byId)
    {
        List order = new ArrayList(legs.size());
        int currentOrderValue = 1;
        order.add(currentOrderValue);

        if(legs.size() == 1) return order;

        for(int i=1; i<legs.size(); i++)
        {
            int comp = 0;
            if(byId)
            {
                comp = ContractUtil.compareIds(((StrategyLeg)legs.get(i-1)).getContract(), ((StrategyLeg)legs.get(i)).getContract());
            }
            else
            {
                String fromMaturity = ((StrategyLeg)legs.get(i-1)).getContract().getDetailLabel();
                String toMaturity = ((StrategyLeg)legs.get(i)).getContract().getDetailLabel();
                // When either maturity label is empty the two legs count as equal; non-empty
                // labels must parse as numbers.
                if(!fromMaturity.isEmpty() && !toMaturity.isEmpty())
                    comp = AppUtils.compareNullable(Double.valueOf(fromMaturity), Double.valueOf(toMaturity));
            }

            // A compare result other than -1, 0 or 1 adds no entry, which makes order.get(i) below
            // fail.
            switch(comp)
            {
                case -1:
                    currentOrderValue = (int)order.get(i-1)+1;
                    order.add(currentOrderValue);
                    break;
                case 1:
                    currentOrderValue = (int)order.get(i-1)-1;
                    order.add(currentOrderValue);
                    break;
                case 0:
                    order.add(order.get(i-1));
                    break;
            }
            // When a leg falls to 0, all ranks shift up by one so the lowest rank stays 1.
            if((int)order.get(i) == 0)
            {
                for(int j = 0; j < order.size(); j++)
                {
                    int val = (int)order.get(j);
                    order.set(j, ++val);
                }
            }
        }

        return order;
    }
}
