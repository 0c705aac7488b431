/*
 * Provides the leg model of a volatility strategy table: it builds VolatilityIndexLeg legs and
 * supplies the ModelLegFormat column set. updatePrices sets every leg except the last volatility
 * leg to a theoretical price taken from its contract's market data. Subclasses supply
 * isAutoPriceEnabled, which also decides whether legs are unsubscribed, and recalculatePrice,
 * which the format calls after a price is edited.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

import java.math.BigDecimal;

public abstract class StrategyLegModel2 extends VolatilityStrategyTable
{
    @Override
    protected final LegTableFormat newColumnSet()
    {
        return new ModelLegFormat(this, getColumns());
    }

    @Override
    protected final double getLegRatio(int i)
    {
       throw new UnsupportedOperationException();
    }

    @Override
    protected final StrategyLeg createLeg(int index, TradeType tt,
            Contract cl, BuySell buySell, double pc, double ratio)
    {
        // Each leg takes its coefficient from the strategy's contract info at the same index.
        return new VolatilityIndexLeg(strategy, index, tt, cl, buySell, pc, ratio, 
                strategy.getContractInfo().getOrderEntryLegCoefficient(index));
     }
     
     /**
      * Null theoretical prices become 0 so that a leg never holds a null price.
      */
     public final void updatePrices()
     {
         for (StrategyLeg leg : (EventList<StrategyLeg>) legs)
         {
             if(!((VolatilityIndexLeg) leg).isLastVolatilityLeg())
             {
                 Contract contract = ((VolatilityIndexLeg) leg).getContract();
                 Double theorPrice = calculateTheoreticalPrice(contract);
                 ((VolatilityIndexLeg) leg).setPrice(ContractPrice.isNullPrice(theorPrice) ? 0 : theorPrice);
             }
         }
     }
     
     /**
      * Prefers the mid of bid and ask, rounded by the market data cache; for example bid 10.1 and
      * ask 10.3 give 10.2 before rounding. Otherwise it falls back to last, bid, ask, close and
      * then open price, and returns 0.0 if none is available.
      */
     public static Double calculateTheoreticalPrice(Contract contract)
     {
         Double Price = 0.0;
         // Set to Book Mid Price
         Double lBid = contract.getTreeNode().getBidPrice();
         Double lAsk = contract.getTreeNode().getAskPrice();
         if ((!ContractPrice.isNullPrice(lBid)) && (!ContractPrice.isNullPrice(lAsk)))
         {
             // Both bid and ask are non null price
             double lMid = (BigDecimal.valueOf(lBid.doubleValue())).add(
                     BigDecimal.valueOf(lAsk.doubleValue())).divide(BigDecimal.valueOf(2)).doubleValue();
             Price = Config.getMarketDataCache().round(Double.valueOf(lMid),
                     contract);
         }

         // If any of the two prices are not valid
         else
         {
             // subsequence Price is : last trading,security's bid,ask,today's
             // close ,security's open
             if (!ContractPrice.isNullPrice(contract.getTreeNode().getLastPrice()))
                 Price = contract.getTreeNode().getLastPrice();
             else if (!ContractPrice.isNullPrice(lBid))
                 Price = lBid;
             else if (!ContractPrice.isNullPrice(lAsk))
                 Price = lAsk;
             else if (!ContractPrice.isNullPrice(contract.getTreeNode().getClosePrice()))
                 Price = contract.getTreeNode().getClosePrice();
             else if (!ContractPrice.isNullPrice(contract.getTreeNode().getOpenPrice()))
                 Price = contract.getTreeNode().getOpenPrice();
         }
         
         return Price;
     }
     
     @Override
     protected final boolean unsubscribeLegs()
     {
         return isAutoPriceEnabled();
     }

     public abstract boolean isAutoPriceEnabled();

     public abstract void recalculatePrice();

     @Override
     protected final LegTableModel4 createColumnSet()
     {
         return newColumnSet();
     }
}
