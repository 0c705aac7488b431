/*
 * Lists queue statuses, each with a one-letter code and a label; getCode and getValue return the
 * code, toString the label. ACTIVATED's code is a single space.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum QueueStatus implements EnumValue {

    ACTIVATED(" ", "Active"),
    DELETED("S", "Deleted"),
    EXPIRED("E", "Expired"),
    QUEUED("Q", "Queued");
    private final String displayedOperation;
    private final String value;

    QueueStatus(final String value, final String displayedOperation) {
        this.displayedOperation = displayedOperation;
        this.value = value;
    }

    @Override
    public final String toString() {
        return displayedOperation;
    }

    public final String getCode() {
        return value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

}
