/*
 * Reads and writes strategy prices from the legs' own top-of-book quotes, one side at a time.
 * computeDepthCount and computeDepthPrice read a leg's bid or ask. storeDepthPrice rounds a price
 * and passes it to the strategy's tree node. clearDepthPrice checks each leg's top size against
 * its ratio, then hands the rebuild to the model's depth cache. roundPrice is a static helper that
 * OrderBookStrategy also calls.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.AggressivenessLevel;
import com.obvevex.ostp.clientserver.order.BuySell;

import java.math.RoundingMode;

public final class LegPricing implements DepthPriceCalculator {
    @Override
    public final int computeDepthCount(ContractStrategy model, int legIndex, boolean buySide, boolean queryBuySide) {
        ContractPrice mie = model.isAbsoluteLimitSet()[legIndex].getTreeNode();
        // The bid is read when the leg's side matches the queried side, and the ask otherwise, so
        // a leg that sells while the query is for buying reads its ask.
        return buySide == queryBuySide ? mie.getBidSize() : mie.getAskSize();
    }

    @Override
    public final Double computeDepthPrice(ContractStrategy model, int legIndex, boolean buySide, boolean queryBuySide) {
        ContractPrice mie = model.isAbsoluteLimitSet()[legIndex].getTreeNode();
        return buySide == queryBuySide ? mie.getBidPrice() : mie.getAskPrice();
    }

    @Override
    public final void storeDepthPrice(ContractStrategy model, int legIndex, Double price, boolean forBuySide) {
        // With combo depth enabled, index 0 of a pack leg rebuilds the whole side through
        // clearDepthPrice instead of storing the price; legIndex goes in as that method's quantity
        // argument.
        if (UserSettings.getInstance().COMBO_DEPTH_ENABLED && legIndex == 0 && model.isPackLeg()) {
            this.clearDepthPrice(model, legIndex, forBuySide);
        } else {
            // Only a non-null price is rounded; null is passed on unchanged.
            if (price != null) {
                price = LegPricing.roundPrice(price, model, forBuySide);
            }
            model.getTreeNode().updateBid(legIndex, price, forBuySide);
        }
    }

    @Override
    public final int computeDepthLevel(ContractStrategy model, int legIndex, boolean buySide, boolean queryBuySide, int level) {
        // level is ignored, so every level reports the top-of-book count.
        return this.computeDepthCount(model, legIndex, buySide, queryBuySide);
    }

    @Override
    public final void clearDepthPrice(final ContractStrategy model, final int quantity, final boolean buySide) {
        Contract[] legs = model.isAbsoluteLimitSet();
        for (int i = 0; i < legs.length; ++i) {
            if (ContractPrice.isFxExecuteLeg(model, i)) continue;
            GLContractInfo legInfo = model.getContractInfo();
            // True when the leg buys while the strategy buys.
            boolean legBuySide = legInfo.getOrderEntryStratLegBuySell(BuySell.BS_BUY, i) == BuySell.BS_BUY;
            int legRatio = legInfo.getOrderEntryLegRatio(i);
            int count = model.getPriceCache().computeDepthCount(model, i, legBuySide, buySide);
            // A leg with no size on the queried side sends zero and a null price to the strategy's
            // updateBid and returns, so the depth cache is never called.
            if (count == 0) {
                model.getTreeNode().updateBid(0, null, buySide);
                return;
            }
            // A leg whose top size covers at least one ratio unit needs no further depth.
            if (count >= legRatio) continue;
            // A shorter top level needs the leg's depth: as a price listener of the leg the
            // strategy gets that depth, and is told of it at once.
            ContractPrice mie = legs[i].getTreeNode();
            mie.addPriceListener(model);
        }
        DepthPriceCalculator depthCache = model.getDepthCache();
        // Reached only when every checked leg had some size; the depth cache then rebuilds the
        // side with quantity 0.
        depthCache.clearDepthPrice(model, 0, buySide);
    }

    public static double roundPrice(double price, Contract contract, boolean buySide) {
        // Only pack legs whose price the market data cache rejects are rounded; valid prices and
        // other contracts come back as given.
        if (contract.isPackLeg() && !Config.getMarketDataCache().isValidPrice(price, contract)) {
            RoundingMode rm;
            AggressivenessLevel aggLevel = AggressivenessLevel.fromValue(contract.getContractInfo().getRounding());
            switch (aggLevel) {
                case PASSIVE: {
                    // Passive rounding moves away from the market: a buy goes down (FLOOR) and a
                    // sell goes up (CEILING); aggressive rounding does the reverse.
                    rm = buySide ? RoundingMode.FLOOR : RoundingMode.CEILING;
                    break;
                }
                case AGRESSIVE: {
                    rm = buySide ? RoundingMode.CEILING : RoundingMode.FLOOR;
                    break;
                }
                // Any other aggressiveness level leaves the price unrounded.
                default: {
                    rm = null;
                }
            }
            if (rm == null) {
                return price;
            }
            return Config.getMarketDataCache().roundWithMode(price, rm, contract);
        }
        return price;
    }
}
