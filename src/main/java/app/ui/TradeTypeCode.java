/*
 * Lists trade type codes, each a fixed numeric value with a localized label resolved once in the
 * constructor from a message database entry. getValue returns the int boxed for the EnumValue
 * contract, and toString returns the label. TradeReportSinglePanel builds its order type combo
 * from these values.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

/**
 * Trade Type Code.
 */
public enum TradeTypeCode implements EnumValue {
    COMBINATION_TRADE(0x95, MessagesDatabase.MSG_1000606),
    INTERNAL_CROSS(0xad, MessagesDatabase.MSG_1000607),
    ROLLOVER(0xb6, MessagesDatabase.MSG_1000608),
    EFP(0xcc, MessagesDatabase.MSG_1000609),
    OPEN_POSITION(0xd0, MessagesDatabase.MSG_1000610),
    ORDER_TYPE_INDEX_ARBITRAGE(0x37, MessagesDatabase.MSG_1000611),
    OTHER(999, MessagesDatabase.MSG_1000195);

    private final int value;
    private final String description;

    private TradeTypeCode(final int value, final MessagesDatabaseEntry msgDbEntry) {
        this.value = value;
        description = msgDbEntry.getMessage();
    }

    @Override
    public final String toString() {
        return description;
    }

    @Override
    public final Object getValue() {
        return value;
    }
}
