/*
 * Carries one account's id, lot count, name and master account name as public fields with matching
 * accessors. Allocation creates these while parsing rows and copies each one through clone. The
 * text form is built by AppUtils.appendAccountDetail with a comma separator.
 */
package com.obvevex.ostp.clientserver.allocation;

import app.ui.AppUtils;

import java.io.Serializable;

public class AccountDetail implements Serializable, Cloneable {

    private static final long serialVersionUID = -8204297340711751400L;

    public int id;
    public int lots;
    public String masterAccountName;
    public String accountName;

    public AccountDetail() {
        super();
    }

    public AccountDetail(final int id, final int lots, final String accountName, final String masterAccountName) {
        this.id = id;
        this.lots = lots;
        this.accountName = accountName;
        this.masterAccountName = masterAccountName;
    }

    /**
     * Makes a shallow field copy. The fields are an int pair and immutable strings, so
     * Allocation's element-by-element deep copy needs nothing more.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAccountName() {
        return accountName;
    }

    public int getId() {
        return id;
    }

    public int getLots() {
        return lots;
    }

    public String getMasterAccountName() {
        return masterAccountName;
    }

    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setLots(final int lots) {
        this.lots = lots;
    }

    public void setMasterAccountName(final String masterAccountName) {
        this.masterAccountName = masterAccountName;
    }

    @Override
    public String toString() {
        // The capacity of 100 only presizes the builder, so longer output still works.
        StringBuilder result = new StringBuilder(100);
        AppUtils.appendAccountDetail(result, this, ",");
        return result.toString();
    }

}
