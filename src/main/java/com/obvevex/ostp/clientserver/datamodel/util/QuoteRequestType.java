/*
 * Enumerates quote request kinds, each keyed by a short event-type string and described by text
 * fetched from MessagesDatabase. getValue and getEventType both return the string, while toString
 * and getDescription return the text.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumValue;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

public enum QuoteRequestType implements EnumValue {

    RFX("X", MessagesDatabase.MSG_1000621),
    DDP("F", MessagesDatabase.MSG_1000631),
    RFQ("", MessagesDatabase.MSG_1000198)
    ;

    private final String eventType;
    private final String description;

    /**
     * The message text is resolved once here and stored.
     */
    QuoteRequestType(final String t, final MessagesDatabaseEntry d) {
        eventType = t;
        description = d.getMessage();
    }

    public final String getEventType() {
        return eventType;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public final String toString() {
        return description;
    }

    @Override
    public final Object getValue() {
        return eventType;
    }
}
