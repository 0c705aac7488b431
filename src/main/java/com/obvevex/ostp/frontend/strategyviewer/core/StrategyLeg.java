/*
 * Holds one leg of a strategy, a contract plus side, ratio, price and coefficient, and turns them
 * into strings and CellValue objects for the viewer. Static details are read from the contract on
 * every call. Live bid, ask, last and volume cells come from a ContractPrice that
 * subscribeContract attaches and that market callbacks later replace. Listeners registered on
 * support hear "displayBid" each time a non-null ContractPrice is attached.
 */
package com.obvevex.ostp.frontend.strategyviewer.core;

import app.ui.CellValue;
import app.ui.ComboInstrument;
import app.ui.Contract;
import app.ui.ContractMarketListener;
import app.ui.ContractPrice;
import app.ui.Config;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EventObject;

/**
 * Represents a leg in a strategy, backed by a contract.
 */
public class StrategyLeg implements ContractMarketListener
{
    /**
     * Fields are protected so WritableStrategyLeg can assign them directly, bypassing any setter.
     */
    protected TradeType strategyType;
    protected Contract contract;
    protected BuySell buySell;
    protected double ratio;
    protected double price;
    protected double coefficient;

    /**
     * Shared with the subclass, which fires "maturity", "strike" and "price" on the same support
     * object.
     */
    protected final PropertyChangeSupport support =
        new PropertyChangeSupport(this);

    /**
     * Stays null until a subscription or market update supplies one; every live-cell getter
     * returns null while it is null.
     */
    protected ContractPrice contractPrice;

    public StrategyLeg(TradeType sType, Contract cti, BuySell bSell,
                       double rat,
                       double price, double coef)
    {
        // Passes false, so a leg built this way has no market subscription, and its live cells
        // read null until subscribeContract is called.
        this(sType, cti, bSell, rat, price, coef, false);
    }

    public StrategyLeg(TradeType sType, Contract cti, BuySell bSell,
                       double rat,
                       double price, double coef, boolean isUpdateMarketInfo)
    {
        contract = cti;
        buySell = bSell;
        ratio = rat;
        strategyType = sType;
        this.price = price;
        coefficient = coef;
        // This runs inside the constructor, so in a subclass it happens before the subclass
        // constructor body has run.
        if (isUpdateMarketInfo) subscribeContract();
    }

    public void subscribeContract() {
        // A null contract makes subscription a no-op and leaves contractPrice null.
        if (contract != null) {
            // The current price snapshot is taken first; later changes arrive through
            // contractMarketInfoChanged once the depth listener is registered.
            setContractPrice(contract.getTreeNode());
            contract.setDepthListener(this, true);
        }
    }

    protected void setContractPrice(ContractPrice contractPrice) {
        this.contractPrice = contractPrice;
        if (this.contractPrice != null) {
            // The old value is a newly built CellValue, not the previous bid cell; no event fires
            // when the new ContractPrice is null.
            support.firePropertyChange("displayBid", new CellValue("$$$", Color.WHITE, Color.BLACK),
                contractPrice.getBidPriceCell());
        }
    }

    public void unsubscribeContract() {
        if (contractPrice != null) {
            // Removal goes through the attached ContractPrice rather than the contract, does
            // nothing if none was attached, and leaves the field set afterwards.
            contractPrice.removeMarketInfoListener(this, true);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        support.removePropertyChangeListener(l);
    }

    public TradeType getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(final TradeType value) {
        strategyType = value;
    }

    public Contract getContract() {
        return contract;
    }

    public BuySell getSide() {
        return buySell;
    }

    public void setSide(BuySell side)
    {
        // Unlike the subclass's maturity, strike and price setters, this fires no property change.
        this.buySell = side;
    }


    public String getInstrumentName() {
        return contract.getCodeLabel();
    }

    public String getInstrumentCode()
    {
        return contract.getNameLabel();
    }

    public SLCInstrumentInfo getSlcInstrumentInfo()
    {
        return contract.getInstrument();
    }

    public String getStockName() {
        return contract.getLegDescription();
    }

    public int getQuantity()
    {
        // Always -1 here, so getDisplayQuantity shows "-1" unless a subclass overrides it.
        return -1;
    }

    public double getRatio()
    {
        return ratio;
    }

    public String getMaturity()
    {
        return contract.getLongLabel();
    }

    public String getExchange()
    {
        return contract.getLegName();
    }

    public double getCoefficient() {
        return coefficient;
    }

    public char getFcp()
    {
        // Read from the contract on each call; WritableStrategyLeg overrides this to return its
        // own stored character.
        return contract.getMaturityChar();
    }

    public String getType() {
        return contract.getDescription();
    }

    public CellValue getDisplayStrike()
    {
        return new CellValue(contract.getDetailLabel(), Color.black, Color.white, 0, null);
    }

    public ContractPrice getContractPrice() {
        return contractPrice;
    }

    public String getSymbol()
    {
        return contract.getGlContract().getMnemo();
    }

    public double getPrice()
    {
        return price;
    }

    @Override
    public void exchangeConnectionStatusChanged(EventObject event) {
        contract.getTreeNode();
    }

    @Override
    public void contractMarketInfoChanged(EventObject event) {
        // The event source must be a ContractPrice or the cast throws ClassCastException; each
        // update replaces the stored price and refires "displayBid".
        setContractPrice((ContractPrice) event.getSource());
    }

    public String getDisplayComboCoefficient() {
        return String.valueOf(coefficient);
    }
    public CellValue getDisplayMaturity()
    {
        Color color = Color.BLACK;
        Contract contract;
        // The local variable shadows the field; only a ComboInstrument supplies its own
        // foreground, others stay black, and the background always comes from the contract's
        // colour.
        if ((contract = getContract()) instanceof ComboInstrument) {
            color = ((ComboInstrument) contract).getForegroundColour();
        }
        return new CellValue(getMaturity(), color, contract.getColor());
    }

    public String getDisplayPrice()
    {
        return Config.getPriceConverter().formatDouble(getContract(), getPrice());
    }

    public String getDisplayQuantity()
    {
        return  String.valueOf(getQuantity());
    }

    public CellValue getDisplaySide()
    {
        return new CellValue(buySell.getLongName(), BuySell.getDisplayForeground(buySell), BuySell.getDisplayBackground(buySell));
    }

    public CellValue getShortDisplaySide() {
        return new CellValue(buySell.getShortName(), BuySell.getDisplayForeground(buySell), BuySell.getDisplayBackground(buySell));
    }

    public CellValue getDisplayExchange()
    {
        return contract.getChart();
    }

    public CellValue getDisplayRatio()
    {
        CellValue result = new CellValue();
        // Whole ratios drop the decimal: 2.0 gives intValue 2, which matches, so "2" is shown; 1.5
        // gives 1, which differs, so "1.5" is shown.
        int displayRatio = new Double(ratio).intValue();
        if (ratio != displayRatio)
        {
            result.setContent(String.valueOf(ratio));
        }
        else
        {
            result.setContent(String.valueOf(displayRatio));
        }
        result.setForeground(Color.GREEN.darker());
        return result;
    }

    public CellValue getDisplayBid() {
        // This and the next five getters return null until contractPrice is set.
        return contractPrice == null ? null : contractPrice.getBidPriceCell();
    }

    public CellValue getDisplayBidVol() {
        return contractPrice == null ? null : contractPrice.getBidSizeCell();
    }

    public CellValue getDisplayAsk() {
        return contractPrice == null ? null : contractPrice.getAskPriceCell();
    }

    public CellValue getDisplayAskVol() {
        return contractPrice == null ? null : contractPrice.getAskSizeCell();
    }

    public CellValue getDisplayLast() {
        return contractPrice == null ? null : contractPrice.getLastPriceCell();
    }

    public CellValue getDisplayValPrice() {
        return contractPrice == null ? null : contractPrice.getVolumeCell();
    }

    public MarketLicsym getMarketLicsym() {
        return contract.getGlContract().getMarketLicsym();
    }

    public void updateLeg(final LegUpdate update)
    {
        
    }

    public void setRatio(double value)
    {
        this.ratio = value;
    }

}
