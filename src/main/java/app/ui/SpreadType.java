/*
 * Spread kinds with localized long and short descriptions, resolved once when the enum loads;
 * toString gives the long one.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

public enum SpreadType {
    /**
     * SINGLE uses one message entry for both descriptions, while CROSS has a separate short text.
     */
    SINGLE(MessagesDatabase.MSG_1000601, MessagesDatabase.MSG_1000601),
    CROSS(MessagesDatabase.MSG_1000602, MessagesDatabase.MSG_1000618);

    private final String description;
    private final String shortDescription;

    private SpreadType(MessagesDatabaseEntry description, MessagesDatabaseEntry shortDescription) {
        this.description = description.getMessage();
        this.shortDescription = shortDescription.getMessage();
    }

    public final String getDescription() {
        return description;
    }

    public final String getShortDescription() {
        return shortDescription;
    }

    public final String toString() {
        return description;
    }
 }
