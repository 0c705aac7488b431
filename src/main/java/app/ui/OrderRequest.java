/*
 * Holds the inputs of one order request: the instrument and underlying contracts, side, price,
 * quantity, bid and ask prices, a limit price, a stop price and an enabled flag. Every field is
 * final and is set once in the constructor.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

public final class OrderRequest {
    private final Contract instrument;
    private final BuySell side;
    private final double price;
    private final double quantity;
    private final double bidPrice;
    private final double askPrice;
    private final double limit;
    private final double stopPrice;
    private final Contract underlying;
    private final boolean enabled;

    /**
     * Arguments are stored as given, with no checks. A null instrument therefore only fails later,
     * with a NullPointerException from getInstrumentName.
     */
    public OrderRequest(Contract instrument, BuySell side, double price, double quantity, double bidPrice, double askPrice, double limit, double stopPrice, Contract underlying, boolean enabled) {
        this.instrument = instrument;
        this.side = side;
        this.price = price;
        this.quantity = quantity;
        this.bidPrice = bidPrice;
        this.askPrice = askPrice;
        this.limit = limit;
        this.stopPrice = stopPrice;
        this.underlying = underlying;
        this.enabled = enabled;
    }

    public final Contract getInstrument() {
        return this.instrument;
    }

    public final BuySell getSide() {
        return this.side;
    }

    public final double getPrice() {
        return this.price;
    }

    public final double getQuantity() {
        return this.quantity;
    }

    public final double getBidPrice() {
        return this.bidPrice;
    }

    public final double getAskPrice() {
        return this.askPrice;
    }

    public final double getLimit() {
        return this.limit;
    }

    public final double getStopPrice() {
        return this.stopPrice;
    }

    /**
     * Not stored: it is read from the instrument's leg alias on each call.
     */
    public final String getInstrumentName() {
        return this.instrument.getLegAlias();
    }

    /**
     * Kept separately from the instrument and may refer to a different contract.
     */
    public final Contract getUnderlying() {
        return this.underlying;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
