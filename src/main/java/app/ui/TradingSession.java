/*
 * Lists trading sessions. Each one's getValue gives a numeric id, and its toString gives a
 * description read once at enum setup.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

public enum TradingSession implements EnumValue {
    VWAP(32, MessagesDatabase.MSG_1000604),
    DAY(33, MessagesDatabase.MSG_1000265),
    EVENING(34, MessagesDatabase.MSG_1000605);

    private final int id;
    private final String description;

    private TradingSession(int id, MessagesDatabaseEntry description) {
        this.id = id;
        this.description = description.getMessage();
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public Object getValue() {
        // The int id is autoboxed to an Integer.
        return this.id;
    }
}
