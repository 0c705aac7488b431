/*
 * Enumerates six linked-trigger choices, each pairing a numeric code from 1 to 6 with a localized
 * label fetched from the message database when the enum class initializes. The code is exposed by
 * getCode and also, as an Object, through getValue for the EnumValue contract. toString returns
 * the label, so components that render items by toString show the text.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

public enum OpenTsLinkedTrigger implements EnumValue {

    OPENTS_LINKED_TRIGGER_SUP_LAST(1, MessagesDatabase.MSG_1000086.getMessage()),
    OPENTS_LINKED_TRIGGER_INF_LAST(2, MessagesDatabase.MSG_1000087.getMessage()),
    OPENTS_LINKED_TRIGGER_SUP_BID(3, MessagesDatabase.MSG_1000088.getMessage()),
    OPENTS_LINKED_TRIGGER_INF_BID(4, MessagesDatabase.MSG_1000089.getMessage()),
    OPENTS_LINKED_TRIGGER_SUP_ASK(5, MessagesDatabase.MSG_1000090.getMessage()),
    OPENTS_LINKED_TRIGGER_INF_ASK(6, MessagesDatabase.MSG_1000091.getMessage());

    private final Integer value;
    private final String description;

    /**
     * The int argument is boxed into the Integer field, so getCode and getValue never return null.
     */
    private OpenTsLinkedTrigger(final int value, final String description) {
        this.value = value;
        this.description = description;
    }

    public Integer getCode() {
        return value;
    }
    
    public String getDescription() {
        return description;
    }
    
    @Override
    public final String toString() {
        return description;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
