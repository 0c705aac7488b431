/*
 * Holds a strategy's legs as a list of OrderRequest objects, along with the trade type and
 * instrument, and serves them through the strategy-context accessors. Each leg's six numbers sit
 * in the request's price, quantity, bid, ask, limit and stop fields and are read back by the leg
 * accessors. create builds a one-leg set, and the copy constructor rebuilds each leg from the
 * original's accessors. Target price, target coefficient and strategy name are not supported and
 * throw.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

import java.util.ArrayList;
import java.util.List;

public final class StrategyOrderSet implements StrategyContext {
    private final List legs;
    private final SLCInstrumentInfo instrument;
    private TradeType tradeType;

    public static StrategyOrderSet create( Contract instrument, BuySell side, int lots, double price, TradeType tradeType, boolean unit, Contract parent ) {
        StrategyOrderSet p = new StrategyOrderSet(tradeType, instrument.getInstrument());
        // lots fills addLeg's price slot and price fills its ratio slot, so getLegRatio returns
        // the lots and getLegPrice returns the price. The other four numbers are zero, parent
        // becomes the underlying, and unit becomes the enabled flag.
        p.addLeg( instrument, side, lots, price, 0.0, 0.0, 0.0, 0.0, parent, unit );
        return p;
    }

    public StrategyOrderSet(TradeType tradeType, SLCInstrumentInfo instrument) {

        // Only these three trade types pass at construction.
        AppUtils.requireTrue( tradeType == TradeType.TT_MMUDS ||
            tradeType == TradeType.TT_RATIO ||
            tradeType == TradeType.TT_PAIRS );

        this.tradeType = tradeType;
        this.instrument = instrument;
        legs = new ArrayList();
    }

    private StrategyOrderSet (StrategyOrderSet orig, int legCount) {
        this(orig.tradeType, orig.instrument);
        // Each copied request gets the original's six numbers in the same positions addLeg uses,
        // so the copy reads back the same values; legCount limits how many legs are copied,
        // starting from leg zero.
        for (int i = 0; i < legCount;  i++) {
            legs.add( new OrderRequest(
                    orig.getContractAt(i),
                    orig.resolveSide(BuySell.BS_BUY, i),
                    orig.getLegRatio(i),
                    orig.getLegPrice(i),
                    orig.getLegWidth(i),
                    orig.getLegDelta(i),
                    orig.getLegSpread(i),
                    orig.getLegOffset(i),
                    orig.getLegContract(i),
                    orig.isLegEnabled(i)  ) );
        }
    }

    @Override
    public final SLCInstrumentInfo getInstrumentInfo() {
        return instrument;
    }

    public StrategyOrderSet (StrategyOrderSet orig) {
        // Copies every leg of the original.
        this(orig, orig.getLegCount());
    }

    public final void addLeg( Contract instrument, BuySell side, double price, double ratio, double legPrice, double  legWidth,
                              double legDelta, double legSpread, Contract underlying, boolean legEnabled ) {
        // Inserting at legs.size() appends, so leg numbers start at zero and follow the order of
        // addLeg calls.
        legs.add( legs.size(),
                  new OrderRequest( instrument, side, price, ratio, legPrice, legWidth, legDelta, legSpread, underlying, legEnabled ) );
    }

    public final void removeLeg(int legNum) {
        // The allowed range is zero to size minus one, so on an empty set no index passes.
        AppUtils.requireInRange(legNum, 0, legs.size()-1 );
        legs.remove( legNum);
    }

    public final OrderRequest getLeg(int legNum) {
        return (OrderRequest)legs.get(legNum);
    }

    public final double getLegPrice(int legNum) {
        // The leg's values are stored in the request's fields in addLeg's order: ratio as the
        // price, leg price as the quantity, width as the bid price, delta as the ask price,
        // spread as the limit and offset as the stop price.
        return ((OrderRequest)legs.get(legNum)).getQuantity();
    }

    public final double getLegWidth(int legNum) {
        return ((OrderRequest)legs.get(legNum)).getBidPrice();
    }

    public final double getLegDelta(int legNum) {
        return ((OrderRequest)legs.get(legNum)).getAskPrice();
    }

    public final double getLegSpread(int legNum) {
        return ((OrderRequest)legs.get(legNum)).getLimit();
    }

    public final double getLegOffset(int legNum) {
        return ((OrderRequest)legs.get(legNum)).getStopPrice();
    }

    public final String getLegDbName(int legNum) {
        return ((OrderRequest)legs.get(legNum)).getInstrumentName();
    }

    public final Contract getLegContract(int legNum) {
        return ((OrderRequest)legs.get(legNum)).getUnderlying();
    }

    public final boolean isLegEnabled(int legNum) {
        return ((OrderRequest)legs.get(legNum)).isEnabled();
    }

    @Override
    public final int getLegCount() {
        return legs.size();
    }

    @Override
    public final Contract getContractAt(int legNum) {
        return ((OrderRequest)legs.get( legNum) ).getInstrument();
    }

    @Override
    public final BuySell resolveSide(BuySell side, int legNum) {
        // The side argument is not read; each leg's stored side is returned.
        return ((OrderRequest)legs.get(legNum) ).getSide();
    }

    @Override
    public final TradeType getStrategyType() {
        return tradeType;
    }

    @Override
    public final double getLegRatio(int legNum) {
        return ((OrderRequest)legs.get(legNum) ).getPrice();
    }

    @Override
    public final void setDescription(String name) {
    }

    @Override
    public final void setStrategyType(TradeType type) {
        // Stores any type, without the check the constructor applies.
        tradeType  = type;
    }

    @Override
    public final String getExchange(){
        // The exchange comes from the instrument given at construction, not from any leg.
        return instrument.getObvevexExchange().getDbName();
    }

    @Override
    public final double getTargetPrice() {
        // Calling this throws UnsupportedOperationException, as do getTargetCoefficient and
        // getStrategyName.
        throw new UnsupportedOperationException();
    }

    @Override
    public final double getTargetCoefficient() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getStrategyName() {
        throw new UnsupportedOperationException();
    }
 }
