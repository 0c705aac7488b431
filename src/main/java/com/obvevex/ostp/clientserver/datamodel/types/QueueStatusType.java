/*
 * Builds an EnumLookup over the QueueStatus constants and shares one eagerly created instance
 * through getInstance.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class QueueStatusType extends EnumLookup {
    private static final QueueStatusType instance = new QueueStatusType();
    public QueueStatusType() {
        super(QueueStatus.class);
    }

    public static QueueStatusType getInstance() {
        return instance;
    }
}
