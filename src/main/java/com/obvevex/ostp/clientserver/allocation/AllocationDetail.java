package com.obvevex.ostp.clientserver.allocation;

import app.ui.AppUtils;

import java.io.Serializable;

/**
 * Records one fill's share of an allocation as public fields read through getters: the account id,
 * fill id, lot count and price. Only the lot count has a setter. Allocation clones these one by
 * one when it copies itself.
 */
public class AllocationDetail implements Serializable, Cloneable {

    private static final long serialVersionUID = -1560641260267050169L;
    public int accountId;
    public String fillId;
    public String orderId;
    public int lots;
    public double price;

    public AllocationDetail() {
        super();
    }

    /**
     * When parseResultSet builds this, accountId is the account's position in Allocation.accounts
     * and not a database key.
     */
    public AllocationDetail(final int accountId, final String fillId, final int lots, final double price) {
        this.accountId = accountId;
        this.fillId = fillId;
        this.lots = lots;
        this. price = price;
    }

    /**
     * A shallow copy is enough because every field is a primitive or an immutable string.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getAccountId() {
        return accountId;
    }

    public String getFillId() {
        return fillId;
    }

    public int getLots() {
        return lots;
    }

    public double getPrice()
    {
        return price;
    }

    public void setLots(final int lots) {
        this.lots = lots;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(100);
        AppUtils.appendAllocationDetail(result, this, ",");
        return result.toString();
    }
}
