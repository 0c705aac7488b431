package com.obvevex.ostp.clientserver.settings.orderbook;

/**
 * How the rows of an order book are coloured: not at all, in alternating bands, by side, or by
 * order status.
 */
public enum RowColoringMode {
    /**
     * Serialized enum values are read back by name, so renaming a constant breaks saved ones.
     */
    NONE,
    ALTERNATE,
    BUYSELL,
    STATUS
}
