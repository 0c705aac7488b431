/*
 * A fixed-size order book for one instrument: buy and sell ladders of PriceVol rows, with index 0
 * as the top level. Each side also has a counter holding the deepest row in use, where -1 means
 * the side is empty. The set, insert, update and delete methods keep those counters in step as
 * rows are changed. copyDepthFixed deep-copies another book into this one. Build it with the sized
 * constructor, which calls initialize, before using any other method.
 */
package com.syvaren.service2.descriptor.price.clientserver;

import java.io.Serializable;

public final class DepthFixed implements Serializable {

    private static final long serialVersionUID = 1946874876113004170L;

    /**
     * After initialize, both arrays hold maxDepthSize rows and none is null, so callers can index
     * any row below that size without a null check.
     */
    protected PriceVol[] buy;
    protected PriceVol[] sell;

    /**
     * Lowering a level leaves the values in rows past it in place; nothing past the level is
     * cleared.
     */
    protected int highestBuyLevel = -1, highestSellLevel = -1;

    /**
     * Only the deprecated constructor leaves this default of 5; that constructor does not call
     * initialize, so the arrays stay null.
     */
    protected int maxDepthSize = 5;

    @Deprecated
    public DepthFixed() {
        super();
    }

    public DepthFixed(int maxDepthSize) {
        super();

        this.maxDepthSize = maxDepthSize;

        this.initialize();
    }

    public final int getMaxDepthSize() {
        return maxDepthSize;
    }

    /**
     * Replaces both arrays with new rows (price null, volume 0) instead of clearing the old ones,
     * so any array handed out earlier by getBuy or getSell is detached from this book.
     */
    public final void initialize() {
        this.highestBuyLevel = -1;
        this.highestSellLevel = -1;
        this.buy = new PriceVol[maxDepthSize];
        this.sell = new PriceVol[maxDepthSize];

        for (int i = 0; i < maxDepthSize; i++) {
            buy[i] = new PriceVol(null, 0);
            sell[i] = new PriceVol(null, 0);
        }
    }

    public final PriceVol[] getBuy() {
        return buy;
    }

    /**
     * Returns -1 for an index at or past maxDepthSize, for example index 5 when the size is 5; any
     * smaller index returns the row's volume.
     */
    public final int getBuyVolume(int indice) {
        if (indice < maxDepthSize) {
            return buy[indice].volume;
        }
        return -1;
    }

    public final int getSellVolume(int indice) {
        if (indice < maxDepthSize) {
            return sell[indice].volume;
        }
        return -1;
    }

    /**
     * Changes only the row's price; highestBuyLevel is left as it is, and a depth at or past
     * maxDepthSize is ignored.
     */
    public final void setBuyPrice(int depth, Double price) {
        if (depth < maxDepthSize) {
            buy[depth].setPrice(price);
        }
    }

    public final void setSellPrice(int depth, Double price) {
        if (depth < maxDepthSize) {
            sell[depth].setPrice(price);
        }
    }

    /**
     * Cases: a volume of zero or less at depth 0 empties the side; a volume of zero or less at a
     * used depth cuts the level to depth-1 (level 3, depth 2 gives level 1); a positive volume
     * past the level moves the level to that depth, so from level 0 setting depth 3 gives level 3
     * and leaves rows 1 and 2 as they were; a volume of zero or less past the level does nothing.
     */
    public final void setBuyVolume(int depth, int volume) {
        if (depth < maxDepthSize) {

            if (volume <= 0 && depth == 0) {
                this.highestBuyLevel = -1;
                return;
            } else if (volume <= 0 && this.highestBuyLevel >= depth) {
                this.highestBuyLevel = depth - 1;
                return;
            } else if (volume > 0 && depth > this.highestBuyLevel) {
                this.highestBuyLevel = depth;
            }

            if (volume > 0) {
                buy[depth].volume = volume;
            }
        }
    }

    /**
     * Accepts only a depth no deeper than one past the level, so no gap can open. Rows from depth
     * down move one place deeper, and the new volume keeps the price already held at depth. When
     * the side is full, the level stays at maxDepthSize-1 and the last row drops off: with size 5
     * and level 4, inserting at 1 moves rows 1-3 to 2-4 and loses the old row 4.
     */
    public final void insertBuyVolume(int depth, int volume) {
        if (depth <= this.highestBuyLevel + 1 && depth < maxDepthSize && volume > 0) {
            this.highestBuyLevel++;

            if (highestBuyLevel >= maxDepthSize) {
                this.highestBuyLevel = maxDepthSize - 1;
            }

            // Copies values, not references, because every slot holds its own PriceVol and sharing
            // one would join two rows together.
            for (int i = this.highestBuyLevel; i > depth; i--) {
                buy[i].volume = buy[i - 1].volume;
                buy[i].setPrice(buy[i - 1].getPriceDouble());
            }

            buy[depth].volume = volume;
        }
    }

    public final void insertSellVolume(int depth, int volume) {
        if (depth <= this.highestSellLevel + 1 && depth < maxDepthSize && volume > 0) {
            this.highestSellLevel++;

            if (highestSellLevel >= maxDepthSize) {
                this.highestSellLevel = maxDepthSize - 1;
            }

            for (int i = this.highestSellLevel; i > depth; i--) {
                sell[i].volume = sell[i - 1].volume;
                sell[i].setPrice(sell[i - 1].getPriceDouble());
            }

            sell[depth].volume = volume;
        }
    }

    /**
     * Changes only rows already in use, and only with a positive volume; the level never moves
     * here.
     */
    public final void updateBuyVolume(int depth, int volume) {
        if (depth <= highestBuyLevel && volume > 0) {
            buy[depth].volume = volume;
        }
    }

    /**
     * Moves deeper rows up by one, then puts a fresh empty row at the old level: with level 2,
     * deleting depth 0 moves rows 1 and 2 to 0 and 1, resets row 2 and sets the level to 1. On an
     * empty side, depth 0 does nothing.
     */
    public final void deleteSellRow(int depth) {
        if (depth <= highestSellLevel && depth < maxDepthSize) {
            for (int i = depth; i < this.highestSellLevel; i++) {
                sell[i].volume = sell[i + 1].volume;
                sell[i].setPrice(sell[i + 1].getPriceDouble());
            }
            sell[this.highestSellLevel] = new PriceVol(null, 0);
            this.highestSellLevel--;
        }
    }

    public final void deleteBuyRow(int depth) {
        if (depth <= highestBuyLevel && depth < maxDepthSize) {
            for (int i = depth; i < this.highestBuyLevel; i++) {
                buy[i].volume = buy[i + 1].volume;
                buy[i].setPrice(buy[i + 1].getPriceDouble());
            }
            buy[this.highestBuyLevel] = new PriceVol(null, 0);
            this.highestBuyLevel--;
        }
    }

    public final void updateSellVolume(int depth, int volume) {
        if (depth <= highestSellLevel && volume > 0) {
            sell[depth].volume = volume;
        }
    }

    public final void setSellVolume(int depth, int volume) {
        if (depth < maxDepthSize) {

            if (volume <= 0 && depth == 0) {
                this.highestSellLevel = -1;
                return;
            } else if (volume <= 0 && this.highestSellLevel >= depth) {
                this.highestSellLevel = depth - 1;
                return;
            } else if (volume > 0 && depth > this.highestSellLevel) {
                this.highestSellLevel = depth;
            }

            if (volume > 0) {
                sell[depth].volume = volume;
            }
        }
    }

    public final PriceVol[] getSell() {
        return sell;
    }

    /**
     * Each buy row is followed by a comma, the last one included, while sell rows are only
     * separated, so size 1 gives "Buy=Price=null, Vol=0,Sell=Price=null, Vol=0".
     */
    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer("Buy=");

        for (int i = 0; i < buy.length; i++) {
            sb.append(buy[i].toString());
            sb.append(',');
        }

        sb.append("Sell=");
        for (int i = 0; i < sell.length; i++) {
            sb.append(sell[i].toString());
            if (i + 1 < sell.length) {
                sb.append(',');
            }
        }

        return sb.toString();
    }

    /**
     * Deep-copies rows and levels and takes the source's array length as maxDepthSize, so this
     * book's size can change; the source's arrays must not be null.
     */
    public final void copyDepthFixed(DepthFixed depth) {
        this.buy = new PriceVol[depth.buy.length];
        this.sell = new PriceVol[depth.sell.length];

        for (int i = 0; i < this.buy.length; i++) {
            this.buy[i] = this.copyDepthPriceVol(depth.buy[i]);
        }

        for (int i = 0; i < this.sell.length; i++) {
            this.sell[i] = this.copyDepthPriceVol(depth.sell[i]);
        }

        this.highestBuyLevel = depth.highestBuyLevel;
        this.highestSellLevel = depth.highestSellLevel;
        this.maxDepthSize = this.buy.length;
    }

    /**
     * The new row shares the Double price object, which cannot be changed, so the copy stays
     * separate from the source.
     */
    private PriceVol copyDepthPriceVol(PriceVol depth) {
        return new PriceVol(depth.getPriceDouble(), depth.volume);
    }

}
