/*
 * Lists the actions a ticket can perform. Each action stores a description, read from the messages
 * database once when the enum is initialized.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

public enum OrderAction {
    SEND(MessagesDatabase.MSG_1000092), AMEND(MessagesDatabase.MSG_1000093), CANCEL(MessagesDatabase.MSG_1000094),
    /**
     * SEND_EXPIT and SEND_CROSS use the same message entry, so getDescription returns identical
     * text for both.
     */
    REPEAT(MessagesDatabase.MSG_1000095), SEND_EXPIT(MessagesDatabase.MSG_1000096), SEND_CROSS(MessagesDatabase.MSG_1000096),
    RELEASE(MessagesDatabase.MSG_1000300), TO_MARKET(MessagesDatabase.MSG_1000301), REJECT(MessagesDatabase.MSG_1000656);

    private final String description;

    private OrderAction(MessagesDatabaseEntry description) {
        this.description = description.getMessage();
    }

    public String getDescription() {
        return description;
    }
}
