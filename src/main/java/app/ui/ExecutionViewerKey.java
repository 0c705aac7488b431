/*
 * Keys a window by the contract's leg flag and its price, as formatted by the configured price
 * converter, joined by an underscore, and passes that same string to the FastOrderEntry it
 * creates.
 */
package app.ui;

final class ExecutionViewerKey implements KeyedWindowFactory {
    private Contract order;
    private Double price;

    ExecutionViewerKey(TraderApp mainWindow, Contract order, Double priceOrQty) {
        super();
        this.order = order;
        this.price = priceOrQty;
    }

    @Override
    public final GatorWindow createWindow() {
        return new FastOrderEntry(buildKey());
    }

    private String buildKey() {
        return order.getLegFlag() + "_" + Config.getPriceConverter().formatDouble(order, price);
    }

    @Override
    public final Object getKey() {
        return buildKey();
    }
}
