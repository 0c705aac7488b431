/*
 * Maps each BuySell ordinal to a positive code: buy 1, sell 2, none 3. The array is sized from
 * values(), so every ordinal has a slot.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

// Ordinal lookup table used by switches over BuySell.
final class ConfirmDialogSwitchMap {
    static final int map[] = new int[BuySell.values().length];
    static {
        // A NoSuchFieldError from a missing constant leaves only that slot at 0, and class setup
        // still completes.
        try {
            ConfirmDialogSwitchMap.map[BuySell.BS_BUY.ordinal()] = 1;
        } catch (NoSuchFieldError ns) {
        }

        try {
            map[BuySell.BS_SELL.ordinal()] = 2;
        } catch (NoSuchFieldError ns) {
        }

        try {
            map[BuySell.BS_NONE.ordinal()] = 3;
        } catch (NoSuchFieldError ns) {
        }
    }
}
