package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.SyntheticOrderType;
import com.obvevex.ostp.clientserver.order.BuySell;

// Ordinal lookup tables used by switches over BuySell and SyntheticOrderType.
final class EnumSwitchMap {
    /**
     * Each table is indexed by enum ordinal, and its entries are 1-based case numbers; a constant
     * without an entry maps to 0.
     */
    static final int[] syntheticOrderTypeMap;
    /**
     * The table is sized from values() so that every ordinal has a slot, including constants added
     * to BuySell later.
     */
    static final int[] buySellMap = new int[BuySell.values().length];
    static {
        // Each assignment is guarded on its own, so a constant missing from the enum at run time
        // skips only its entry instead of failing the whole static initializer.
        try {
            buySellMap[BuySell.BS_BUY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            buySellMap[BuySell.BS_SELL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            buySellMap[BuySell.BS_NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The value 0 is kept for constants that are not listed below.
        syntheticOrderTypeMap = new int[SyntheticOrderType.values().length];
        try {
            syntheticOrderTypeMap[SyntheticOrderType.COUNTDOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.GHOST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.ICEBERG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.ICEBERG_RANDOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.LINKED_TRIGGER_INF_ASK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.LINKED_TRIGGER_INF_BID.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.LINKED_TRIGGER_INF_LAST.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.LINKED_TRIGGER_SUP_ASK.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.LINKED_TRIGGER_SUP_BID.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.LINKED_TRIGGER_SUP_LAST.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.MARKET_PHASE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.MIT.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.STOP.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.OCO_SINGLE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.TRAILING.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[SyntheticOrderType.UNRELEASED.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
    }
}
