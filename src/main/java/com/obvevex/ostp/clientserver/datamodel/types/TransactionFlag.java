/*
 * Lists transaction flags, each with an integer code and long text. The short description is the
 * constant's own name, which toString returns, while getCode and getValue give the code. The
 * constants are declared in name order, not code order.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;
import app.ui.EnumValue;

public enum TransactionFlag implements EnumValue {

    /**
     * The codes are not sequential in declaration order; for example ACTX, declared after
     * XFPH(19), has code 2.
     */
    BENC(1, "Benchmark transactions"),
    RFPT(10, "Reference price transactions"),
    NLIQ(11, "Negotiated transactions in liquid financial instruments"),
    OILQ(12, "Negotiated transactions in illiquid financial instruments"),
    PRIC(13, "Negotiated transactions subject to conditions other than the current market price"),
    ALGO(14, "Algorithmic transactions"),
    RPRI(15, "Transactions which have received price improvement"),
    DUPL(16, "Duplicative trade reports"),
    TNCP(17, "Transactions not contributing to the price discovery process"),
    TPAC(18, "Package transaction"),
    XFPH(19, "Exchange for Physical transaction"),
    ACTX(2, "Agency cross transactions"),
    PNGG(22, "Pending Price"),
    NPFT(3, "Non-price forming transactions"),
    LRGS(4, "Post-trade large-in-scale transactions"),
    ILQD(5, "Illiquid instrument transaction"),
    SIZE(6, "specific size transaction"),
    CANC(7, "Cancellations"),
    AMND(8, "Amendments"),
    SDIV(9, "Special dividend transactions");
    private final Integer value;
    private final String description;
    /**
     * Stored from the constructor argument and kept apart from the short name that toString
     * returns.
     */
    private final String longDescription;

    TransactionFlag(final Integer value, final String longDescription) {
        // Checked at enum initialisation; a null code or blank text stops the enum from loading.
        AppUtils.requireNonNull(value);
        AppUtils.requireVisibleText(longDescription);
        this.value = value;
        // name() is available inside the constructor, so BENC's description becomes "BENC".
        description = this.name();
        this.longDescription = longDescription;
    }

    public final Integer getCode() {
        return value;
    }

    @Override
    public final String toString() {
        return description;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
