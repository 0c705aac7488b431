/*
 * Enumerates order lifecycle states, each pairing a display label with the label stored in the
 * database. fromDB maps a stored label back to a state, and the has... predicates sort states into
 * cancelled, final, open and request sets. Several states store "NOT_USED", which fromDB never
 * matches, so those states read back as OS_NONE.
 */
package com.obvevex.ostp.clientserver.order;

import java.io.Serializable;

public enum OrderStatus
        implements Serializable {
    OS_SENT("SENT", "Sent"),

    OS_REQUEST("REQUEST", "NOT_USED"),

    OS_CANCEL_REQUEST("CANCEL_REQUEST", "NOT_USED"),

    OS_CHANGE_REQUEST("CHANGE_REQUEST", "REQUEST"),

    OS_WORK("WORK", "Work"),

    OS_CANCELLED("CANCELLED", "Cancel"),

    OS_BALANCE_CANCELLED("BALANCE_CANCELLED", "B-Can"),

    OS_BALANCE_CANCEL_REQUEST("BALANCE_CANCEL_REQUEST", "NOT_USED"),

    OS_FILLED("FILLED", "Filled"),

    OS_TBE("TBE", "TBE"),

    OS_NONE("?", "NOT_USED"),

    OS_REJECT("REJECTED", "Rejected");

    private final String displayOrderStatus;
    private final String dbName;

    /**
     * The first argument is kept as the display text and the second as the stored label, so
     * OS_BALANCE_CANCELLED displays "BALANCE_CANCELLED" but is stored as "B-Can".
     */
    private OrderStatus(String displayOrderStatus, String dbName) {
        this.displayOrderStatus = displayOrderStatus;
        this.dbName = dbName;
    }

    /**
     * Matching is exact and case-sensitive, so "work" falls through to OS_NONE, as does any
     * unlisted label. "Part" and "Part F" both read as OS_WORK, whose getDbName then gives "Work",
     * so those two labels do not survive a round trip. A null argument throws NullPointerException
     * at the first equals call.
     */
    public static OrderStatus fromDB(String dbName) {
        if (dbName.equals("B-Can")) {
            return OS_BALANCE_CANCELLED;
        } else if (dbName.equals("Cancel")) {
            return OS_CANCELLED;
        } else if (dbName.equals("Filled")) {
            return OS_FILLED;
        } else if (dbName.equals("REQUEST")) {
            return OS_REQUEST;
        } else if (dbName.equals("Sent")) {
            return OS_SENT;
        } else if (dbName.equals("TBE")) {
            return OS_TBE;
        } else if (dbName.equals("Work") || dbName.equals("Part") || dbName.equals("Part F")) {
            return OS_WORK;
        } else if (dbName.equals("Rejected")) {
            return OS_REJECT;
        } else {
            return OS_NONE;
        }
    }

    public final String getDbName() {
        return dbName;
    }

    public final String getDisplayOrderStatus() {
        return displayOrderStatus;
    }

    /**
     * @return Returns true if the order status is cancelled.
     */
    public final boolean hasCancelledStatus() {
        return this == OrderStatus.OS_CANCELLED || this == OrderStatus.OS_BALANCE_CANCELLED;
    }

    /**
     * @return Returns true if the order status is rejected or cancelled
     */
    public final boolean hasCancelOrReject() {
        return this.hasCancelledStatus() || this == OrderStatus.OS_REJECT;
    }

    /**
     * Final means cancelled, balance-cancelled, filled or rejected; OS_NONE is in neither this set
     * nor the open set.
     */
    public final boolean hasFinalStatus() {
        return this == OrderStatus.OS_CANCELLED
                || this == OrderStatus.OS_BALANCE_CANCELLED
                || this == OrderStatus.OS_FILLED
                || this == OrderStatus.OS_REJECT;
    }

    /**
     * @return Returns true if the order status is open
     */
    public final boolean hasOpenStatus() {
        return this == OrderStatus.OS_BALANCE_CANCEL_REQUEST
                || this == OrderStatus.OS_CANCEL_REQUEST
                || this == OrderStatus.OS_CHANGE_REQUEST
                || this == OrderStatus.OS_REQUEST
                || this == OrderStatus.OS_SENT
                || this == OrderStatus.OS_TBE
                || this == OrderStatus.OS_WORK;
    }

    /**
     * The request states are the open states without OS_WORK and OS_TBE.
     */
    public final boolean hasRequestStatus() {
        return this == OrderStatus.OS_BALANCE_CANCEL_REQUEST
                || this == OrderStatus.OS_CANCEL_REQUEST
                || this == OrderStatus.OS_CHANGE_REQUEST
                || this == OrderStatus.OS_REQUEST
                || this == OrderStatus.OS_SENT;
    }
}
