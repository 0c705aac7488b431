/*
 * Extends a strategy leg with editable state: maturity, strike, price, type character and contract
 * can be set, and maturity, strike and price changes are reported to property listeners. A
 * per-column CellProperties map records which cells may be edited and is written through
 * setEditable, as LegEditor.applyEditability does. The leg's position and the total leg count
 * decide whether it is the underlying leg of a volatility strategy, which the exchange checks
 * build on.
 */
package com.obvevex.ostp.frontend.strategyviewer.core;

import app.ui.CellValue;
import app.ui.Contract;
import app.ui.ContractUtil;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

public class WritableStrategyLeg extends StrategyLeg
{
    protected String maturity;
    protected double strike;
    protected char fcp = '?';
    protected final int noOfLeg;
    protected final int legIndex;
    protected final Map columnCellProperties = new EnumMap(ColumnType.class);

    public WritableStrategyLeg(int pLegIndex, int pNoOfLeg, TradeType sType, Contract cti, BuySell bSell,
                               double rat,
                               double price, double coef)
    {
        // Passes true, so the leg subscribes to market data during construction, before the map,
        // indices and fcp below are set.
        super(sType, cti, bSell, rat, price, coef, true);
        // Seventeen column types each get their own CellProperties, all starting non-editable;
        // types not put here, such as RATE or CCY, have no entry in the map.
        columnCellProperties.put(ColumnType.SIDE, new CellProperties());
        columnCellProperties.put(ColumnType.ASK, new CellProperties());
        columnCellProperties.put(ColumnType.ASKQTY, new CellProperties());
        columnCellProperties.put(ColumnType.BID, new CellProperties());
        columnCellProperties.put(ColumnType.BIDQTY, new CellProperties());
        columnCellProperties.put(ColumnType.EXCHANGE, new CellProperties());
        columnCellProperties.put(ColumnType.INSTRUMENT_CODE, new CellProperties());
        columnCellProperties.put(ColumnType.INSTRUMENT_NAME, new CellProperties());
        columnCellProperties.put(ColumnType.LAST, new CellProperties());
        columnCellProperties.put(ColumnType.MATURITY, new CellProperties());
        columnCellProperties.put(ColumnType.PRICE, new CellProperties());
        columnCellProperties.put(ColumnType.STOCK_NAME, new CellProperties());
        columnCellProperties.put(ColumnType.STRIKE, new CellProperties());
        columnCellProperties.put(ColumnType.SYMBOL, new CellProperties());
        columnCellProperties.put(ColumnType.TYPE, new CellProperties());
        columnCellProperties.put(ColumnType.QUANTITY, new CellProperties());
        columnCellProperties.put(ColumnType.RATIO, new CellProperties());
        legIndex = pLegIndex;
        noOfLeg = pNoOfLeg;
        // Replaces the initial '?' with the contract's character, so cti must be non-null here
        // even though subscription tolerates a null contract.
        fcp = cti.getMaturityChar();
    }

    public void setContract(Contract cti, boolean resubscribe) {
        contract = cti;
        if (resubscribe) {
            // Unsubscribing must come first because it uses the old contractPrice, which
            // subscribeContract then replaces; with resubscribe false, live cells still come from
            // the previous contract.
            unsubscribeContract();
            subscribeContract();
        }
    }

    @Override
    public void setSide(BuySell side)
    {
        this.buySell = side;
    }

    @Override
    public void setRatio(double rat)
    {
        ratio = rat;
    }

    @Override
    public CellValue getDisplaySide()
    {
        return new CellValue(buySell.getLongName(), BuySell.getDisplayForeground(buySell), BuySell.getDisplayBackground(buySell));
    }

    public void setFcp(char newFcp)
    {
        this.fcp = newFcp;
    }

    @Override
    public char getFcp()
    {
        return this.fcp;
    }

    public void setType(String value) {
        // The type text is turned into a character by ContractUtil and stored on the leg, without
        // touching the contract.
        setFcp(ContractUtil.assetTypeToChar(value));
    }

    @Override
    public CellValue getShortDisplaySide()
    {
        return new CellValue(buySell.getShortName(), BuySell.getDisplayForeground(buySell), BuySell.getDisplayBackground(buySell));
    }

    @Override
    public String getMaturity()
    {
        // Returns the stored maturity, null until setMaturity is called, rather than the
        // contract's label.
        return maturity;
    }

    public synchronized void setMaturity(String value)
    {
        String oldValue = maturity;
        maturity = value;
        // PropertyChangeSupport skips the event when old and new values are equal and non-null.
        support.firePropertyChange("maturity", oldValue, value);
    }

    public void setStrike(double stk)
    {
        double oldValue = strike;
        this.strike = stk;
        support.firePropertyChange("strike", oldValue, strike);
    }

    public double getStrike()
    {
        return strike;
    }

    public void setPrice(double pr)
    {
        double oldValue = price;
        this.price = pr;
        support.firePropertyChange("price", oldValue, price);
    }

    @Override
    public double getPrice()
    {
        return price;
    }

    @Override
    public CellValue getDisplayStrike()
    {
        // Plain text of the stored strike, e.g. 25 shows as "25.0", always black on white.
        return new CellValue(String.valueOf(strike), Color.black, Color.white);
    }
    
    public boolean isEditable(final Column column)
    {
        // The column's type must be one of the seventeen registered in the constructor; otherwise
        // get returns null and the call throws NullPointerException.
        return ((CellProperties)columnCellProperties.get(
            column.getType())).isEditable();
    }
    
    public void setEditable(final Column column, final boolean value)
    {
        ((CellProperties)columnCellProperties.get(
            column.getType())).setEditable(value);
    }
    
    public boolean isUnderlyingLeg()
    {
        if (TradeType.isVolatility(strategyType))
        {
            // Only the last leg counts: with noOfLeg 4, only legIndex 3 is the underlying;
            // non-volatility strategies never have one.
            if (legIndex == (noOfLeg - 1))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether or not the leg is an underlying leg which
     * is listed on the Ice exchange.
     * @return <code>true</code> if it does
     */
    public boolean isIceUnderlying()
    {
        if (this.isUnderlyingLeg())
        {
            // The lookup key is getExchange(), which returns the contract's leg name.
            ObvevexExchange exchange =
                ObvevexExchange.fromDbName(this.getExchange());
                
            return (exchange.isIce());
        }
        return false;
    }
    
    /**
     * Checks whether or not the leg is an underlying leg which
     * is listed on the Euronext exchange.
     * @return <code>true</code> if it does
     */
    public boolean isEuronextUnderlying()
    {
        if (this.isUnderlyingLeg())
        {
            ObvevexExchange exchange =
                ObvevexExchange.fromDbName(this.getExchange());
                
            return (exchange.getExchangeLicsym().isEuronext());
        }
        return false;        
    }
    
    public boolean isUserDefinedFutureLeg()
    {
        if (TradeType.isUserDefined(strategyType))
        {
            // Uses the stored fcp, so setFcp or setType can change the answer without changing the
            // contract.
            if (this.getFcp() == 'F')
            {
                return true;   
            }
        }
        return false;
    }
}
