/*
 * Builds two tables from enum ordinal to a one-based code. The BuySell table has three sides and
 * the TriggerType table has sixteen trigger kinds, in the order set below.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.order.BuySell;

// Ordinal lookup tables used by switches over BuySell and TriggerType.
final class EnumSwitchMap {
    /**
     * Assigned inside the static block after buySellMap is filled. Being final, it is written
     * exactly once there.
     */
    static final int[] syntheticOrderTypeMap;
    /**
     * Indexed by BuySell ordinal. Its codes for buy, sell and none are 1, 2 and 3, the same as
     * ConfirmDialogSwitchMap.
     */
    static final int[] buySellMap = new int[BuySell.values().length];
    static {
        // Each store has its own try. If the runtime enum lacks a constant, the NoSuchFieldError
        // skips only that slot, which stays 0, and the class still initializes.
        try {
            buySellMap[BuySell.BS_BUY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            buySellMap[BuySell.BS_SELL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            buySellMap[BuySell.BS_NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Sized from TriggerType.values(), so every trigger ordinal has a slot, and triggers not
        // listed below keep code 0.
        syntheticOrderTypeMap = new int[TriggerType.values().length];
        try {
            // Codes run from 1 to 16 in listing order. For example, indexing by COUNTDOWN's
            // ordinal gives 1, by MIT's gives 12, and by UNRELEASED's gives 16.
            syntheticOrderTypeMap[TriggerType.COUNTDOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.GHOST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.ICEBERG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.ICEBERG_RANDOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.LINKED_TRIGGER_INF_ASK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.LINKED_TRIGGER_INF_BID.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.LINKED_TRIGGER_INF_LAST.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.LINKED_TRIGGER_SUP_ASK.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.LINKED_TRIGGER_SUP_BID.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.LINKED_TRIGGER_SUP_LAST.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.MARKET_PHASE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.MIT.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.STOP.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.OCO_SINGLE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.TRAILING.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            syntheticOrderTypeMap[TriggerType.UNRELEASED.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
    }
}
