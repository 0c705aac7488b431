/*
 * Builds a multi-level strategy book from per-leg depth and publishes its top level, and its
 * levels, to the strategy's tree node. clearDepthPrice drives the flow: it clears one side of the
 * strategy levels and copies each leg's depth, or the leg's top price and size from the model's
 * price cache, into legBooks. applyFill then reshapes each leg book so its top level holds at
 * least one ratio unit, and refresh repeats that against this object while the tree node's combo
 * quantity allows. Within this class, buyLevels and sellLevels are written only by storeDepthPrice
 * and cleared by clearDepthPrice.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.price.BuySellBook;
import com.obvevex.ostp.clientserver.price.PriceVolume;

public final class OrderBookStrategy
implements DepthPriceCalculator 
{
    /**
     * Strategy-level ladders, one per side, reused across calls: clearDepthPrice empties the slots
     * in place and storeDepthPrice fills them.
     */
    private final PriceVolume[] buyLevels = ContractPrice.createEmptyDepth();
    private final PriceVolume[] sellLevels = ContractPrice.createEmptyDepth();
    /**
     * One book per leg, indexed like model.isAbsoluteLimitSet(); each side starts as empty depth.
     */
    private BuySellBook[] legBooks;

    /**
     * legCount must match the length of model.isAbsoluteLimitSet(), since every loop indexes
     * legBooks with that array's indices.
     */
    public OrderBookStrategy(int legCount) {
        this.legBooks = new BuySellBook[legCount];
        for (int i = 0; i < this.legBooks.length; ++i) {
            this.legBooks[i] = new BuySellBook();
            this.legBooks[i].setBuys(ContractPrice.createEmptyDepth());
            this.legBooks[i].setSells(ContractPrice.createEmptyDepth());
        }
    }

    @Override
    public final int computeDepthCount(ContractStrategy model, int legIndex, boolean buySide, boolean queryBuySide) {
        // Reads only the top level of the leg book: the buys when the leg's side matches the
        // query, the sells otherwise, which mirrors the side updateLevels fills.
        BuySellBook book = this.legBooks[legIndex];
        if (buySide == queryBuySide) {
            return book.getBuys()[0].getVol();
        }
        return book.getSells()[0].getVol();
    }

    @Override
    public final Double computeDepthPrice(ContractStrategy model, int legIndex, boolean buySide, boolean queryBuySide) {
        BuySellBook book = this.legBooks[legIndex];
        if (buySide == queryBuySide) {
            return book.getBuys()[0].getPrice();
        }
        return book.getSells()[0].getPrice();
    }

    @Override
    public final void storeDepthPrice(ContractStrategy model, int legIndex, Double price, boolean forBuySide) {
        // As in copyLevels, the second constructor argument is the volume, so legIndex becomes the
        // volume merged below; entries that BuySellBook.isUsable rejects are dropped.
        if (price != null) {
            price = LegPricing.roundPrice(price, model, forBuySide);
        }
        PriceVolume pv = new PriceVolume(price, legIndex);
        if (!BuySellBook.isUsable(pv)) {
            return;
        }
        PriceVolume[] levels = forBuySide ? this.buyLevels : this.sellLevels;
        if (Values.isNotEmpty(levels)) {
            // Scans in order and stops at the first slot that is empty or holds the same price. An
            // empty slot takes the price and volume; an equal price adds to the volume, e.g. 2 at
            // 99.5 added to 3 at 99.5 gives 5. If every slot holds another price, nothing is
            // stored.
            for (PriceVolume level : levels) {
                if (level == null || ContractPrice.isNullPrice(level.getPrice())) {
                    level.setVol(pv.getVol());
                    level.setPrice(pv.getPrice());
                    return;
                }
                if (!Values.equalsNullSafe(level.getPrice(), pv.getPrice())) continue;
                level.setVol(level.getVol() + pv.getVol());
                return;
            }
        }
    }

    @Override
    public final int computeDepthLevel(ContractStrategy model, int legIndex, boolean buySide, boolean queryBuySide, int level) {
        int vol = this.computeDepthCount(model, legIndex, buySide, queryBuySide);
        int ratio = model.getContractInfo().getOrderEntryLegRatio(legIndex);
        // Level 0 is the top volume; each deeper level subtracts one ratio, e.g. top 10 with ratio
        // 2 at level 3 gives 4, and the result can go negative.
        if (level == 0) {
            return vol;
        }
        return vol - level * ratio;
    }

    /**
     * Fresh PriceVolume objects keep applyFill's in-place edits off the leg's own depth and off
     * the fallback array.
     */
    private static PriceVolume[] copyLevels(PriceVolume[] source) {
        PriceVolume[] copy = new PriceVolume[source.length];
        for (int i = 0; i < source.length; ++i) {
            copy[i] = new PriceVolume(source[i].getPrice(), source[i].getVol());
        }
        return copy;
    }

    /**
     * Fills at most one side of a leg book. The buys get a copy when the leg side equals the
     * queried side, the sells get a copy otherwise, and the other side is reset to empty depth.
     * The copy comes from the leg's depth when its top entry is usable, and from the single-entry
     * fallback otherwise.
     */
    private void updateLevels(BuySellBook sourceBook, PriceVolume[] fallback, int legIndex, boolean legBuySide, boolean queryBuySide, BuySell whichSide) {
        switch (whichSide) {
            case BS_BUY: {
                PriceVolume[] source = BuySellBook.isUsable(sourceBook.getBuys()[0]) ? sourceBook.getBuys() : fallback;
                this.legBooks[legIndex].setBuys(legBuySide == queryBuySide ? OrderBookStrategy.copyLevels(source) : ContractPrice.createEmptyDepth());
                break;
            }
            case BS_SELL: {
                PriceVolume[] source2 = BuySellBook.isUsable(sourceBook.getSells()[0]) ? sourceBook.getSells() : fallback;
                this.legBooks[legIndex].setSells(legBuySide == queryBuySide ? ContractPrice.createEmptyDepth() : OrderBookStrategy.copyLevels(source2));
            }
        }
    }

    // Rolls each leg's book forward by the given quantity; false when a leg has no further level to draw from.
    private boolean applyFill(DepthPriceCalculator cache, ContractStrategy model, int quantity, boolean buySide) {
        // count and price come from the given cache: the model's price cache on the first pass
        // from clearDepthPrice, and this object in refresh. quantity is passed as the depth level.
        for (int i = 0; i < model.isAbsoluteLimitSet().length; ++i) {
            boolean consumeLevel;
            if (ContractPrice.isFxExecuteLeg(model, i)) continue;
            GLContractInfo legInfo = model.getContractInfo();
            boolean legBuySide = legInfo.getOrderEntryStratLegBuySell(BuySell.BS_BUY, i) == BuySell.BS_BUY;
            int legRatio = legInfo.getOrderEntryLegRatio(i);
            BuySellBook book = this.legBooks[i];
            int count = cache.computeDepthLevel(model, i, legBuySide, buySide, quantity);
            Double price = cache.computeDepthPrice(model, i, legBuySide, buySide);
            // Edits the same side that updateLevels copied into for this leg.
            PriceVolume[] levels = (consumeLevel = legBuySide == buySide) ? book.getBuys() : book.getSells();
            if (count < legRatio) {
                // A short top needs a usable second level to borrow from; without one the method
                // returns false and later legs are left untouched.
                if (levels.length < 2 || !BuySellBook.isUsable(levels[1])) {
                    return false;
                }
                // Nothing is left at the top, so every level moves up one and the last is cleared.
                if (count == 0) {
                    for (int j = 1; j < levels.length; ++j) {
                        levels[j - 1].setVol(levels[j].getVol());
                        levels[j - 1].setPrice(levels[j].getPrice());
                    }
                    levels[levels.length - 1].clear();
                } else {
                    int nextVolume;
                    // Level 1 covers more than the shortfall, so the top becomes exactly one ratio
                    // at the volume-weighted price, e.g. ratio 3, count 1 at 100 and level 1 of 5
                    // at 101 give a top of 3 at 100.667 and leave 3 at 101.
                    if ((nextVolume = levels[1].getVol() + count) > legRatio) {
                        int remainder = legRatio - count;
                        levels[0].setVol(legRatio);
                        levels[0].setPrice(((double)remainder * levels[1].getPrice() + (double)count * price) / (double)(remainder + count));
                        levels[1].setVol(nextVolume - legRatio);
                        levels[1].setPrice(levels[1].getPrice());
                    } else {
                        levels[0].setVol(nextVolume);
                        levels[0].setPrice(((double)levels[1].getVol() * levels[1].getPrice() + (double)count * price) / (double)nextVolume);
                        for (int j = 1; j < levels.length - 1; ++j) {
                            levels[j].setVol(levels[j + 1].getVol());
                            levels[j].setPrice(levels[j + 1].getPrice());
                        }
                        levels[levels.length - 1].clear();
                    }
                }
            } else {
                // The top already covers the ratio, so its volume is set to the computed count and
                // its price is kept.
                levels[0].setVol(count);
                levels[0].setPrice(levels[0].getPrice());
            }
        }
        return true;
    }

    @Override
    public final synchronized void clearDepthPrice(ContractStrategy model, int quantity, boolean buySide) {
        // Deactivates this side of the strategy's depth and empties this side's levels before the
        // rebuild.
        model.getTreeNode().getDepth().deactivate(buySide);
        PriceVolume[] levels = buySide ? this.buyLevels : this.sellLevels;
        if (Values.isNotEmpty(levels)) {
            for (PriceVolume level : levels) {
                level.clear();
            }
        }
        for (int i = 0; i < model.isAbsoluteLimitSet().length; ++i) {
            if (ContractPrice.isFxExecuteLeg(model, i)) continue;
            BuySellBook fallback = model.isAbsoluteLimitSet()[i].getTreeNode().getDepth();
            boolean legBuySide = model.getContractInfo().getOrderEntryStratLegBuySell(BuySell.BS_BUY, i) == BuySell.BS_BUY;
            // The fallback holds the leg's top price and size from the model's price cache and is
            // used when the leg's own depth has no usable top entry.
            PriceVolume[] source = new PriceVolume[]{new PriceVolume(model.getPriceCache().computeDepthPrice(model, i, legBuySide, buySide), model.getPriceCache().computeDepthCount(model, i, legBuySide, buySide))};
            this.updateLevels(fallback, source, i, legBuySide, buySide, BuySell.BS_BUY);
            this.updateLevels(fallback, source, i, legBuySide, buySide, BuySell.BS_SELL);
            // A leg whose book has no usable top on either side ends the call here, before any
            // fill or publication to the tree node.
            if (BuySellBook.isUsable(this.legBooks[i].getBuys()[0]) || BuySellBook.isUsable(this.legBooks[i].getSells()[0])) continue;
            return;
        }
        // The first fill uses the price cache, and refresh continues against this object only if
        // that fill succeeds.
        if (this.applyFill(model.getPriceCache(), model, quantity, buySide)) {
            this.refresh(model, buySide);
        }
        // Publishes the top of this side's strategy levels, or zero and null when that level is
        // missing or unusable, with the price rounded by LegPricing.roundPrice.
        PriceVolume top = Values.isNotEmpty(levels) && BuySellBook.isUsable(levels[0]) ? levels[0] : null;
        int volume = top == null ? 0 : top.getVol();
        Double price = top == null ? null : LegPricing.roundPrice(top.getPrice(), model, buySide);
        model.getTreeNode().updateBid(volume, price, buySide);
        // The full level array is sent only when the tree node has price listeners.
        if (!model.getTreeNode().hasPriceListeners()) {
            return;
        }
        BuySell side;
        if (buySide) {
            side = BuySell.BS_BUY;
        } else {
            side = BuySell.BS_SELL;
        }
        model.getTreeNode().onDepthUpdate(levels, side);
    }

    // Keeps filling while the combo quantity allows it.
    private synchronized boolean refresh(ContractStrategy model, boolean buySide) {
        // Fills when the combo quantity is 0, or when it is not -1 and the node has listeners, and
        // recurses after each successful fill. It stops when that condition fails or a leg runs
        // out of levels, and it always returns true. The nested calls can re-enter synchronized
        // methods because Java monitors are reentrant.
        int count = model.getTreeNode().calculateComboQuantity(model, this, buySide);
        if ((count == 0 || count != -1 && model.getTreeNode().hasPriceListeners()) && this.applyFill(this, model, count, buySide)) {
            this.refresh(model, buySide);
        }
        return true;
    }
}
