/*
 * Execution instructions, each pairing an integer code with a localized display name that toString
 * returns; the name is fetched once when the enum loads.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

public enum ExecutionInstruction implements EnumValue {
    DEFAULT (-1,  MessagesDatabase.MSG_1000637.getMessage()),
    TRADE_AT_INDEX_CLOSE (78,  MessagesDatabase.MSG_1000638.getMessage()),
    TRADE_AT_MARKET (79,  MessagesDatabase.MSG_1000639.getMessage());

    private final int value;
    private final String displayName;

    ExecutionInstruction(int value, String displayName) {
        this.value = value;
        this.displayName = displayName;
    }

    /**
     * Same code as getValue, boxed as an Integer; DEFAULT gives -1.
     */
    public final Integer getIntValue() {
        return value;
    }

    public final String toString() {
        return displayName;
    }

    @Override
    public final Object getValue() {
        return value;
    }
}
