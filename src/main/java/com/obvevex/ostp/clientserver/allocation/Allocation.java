/*
 * Groups fill-level allocation details with the accounts they refer to. When parseResultSet builds
 * the object, each AllocationDetail's accountId is an index into the accounts array. Distinct
 * ACCOUNT values from the rows become AccountDetail entries numbered in the order they are first
 * seen. clone copies both arrays element by element, so a copy can be edited without changing the
 * source.
 */
package com.obvevex.ostp.clientserver.allocation;

import app.ui.AppUtils;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Allocation implements Serializable, Cloneable {

    private static final Logger logger = LoggerFactory.getLogger(Allocation.class);

    private static final long serialVersionUID = -1916555764757778042L;

    public AllocationDetail[] allocs;
    public AccountDetail[] accounts;

    public Allocation() {
    }

    public Allocation(final AllocationDetail[] allocs, final AccountDetail[] accounts) {
        this.allocs = allocs;
        this.accounts = accounts;
    }

    /**
     * The boolean result is dropped here. If reading fails, both arrays stay null, because
     * parseResultSet assigns them only after the loop finishes.
     */
    public Allocation(final ResultSet rs) {
        this();
        parseResultSet(rs);
    }

    @Override
    public final Object clone() {
        try {
            // super.clone copies only the array references. The loops below replace them with new
            // arrays that hold cloned elements.
            final Allocation alloc = (Allocation) super.clone();
            if (accounts != null) {
                alloc.accounts = new AccountDetail[accounts.length];
                for (int i = 0; i < accounts.length; i++) {
                    alloc.accounts[i] = (AccountDetail) accounts[i].clone();
                }
            }
            if (allocs != null) {
                alloc.allocs = new AllocationDetail[allocs.length];
                for (int i = 0; i < allocs.length; i++) {
                    alloc.allocs[i] = (AllocationDetail) allocs[i].clone();
                }
            }
            return alloc;
        }
        catch (final CloneNotSupportedException ex) {
            // Allocation and both element classes implement Cloneable, so the clone calls above do
            // not throw here.
            throw new InternalError();
        }
    }

    /**
     * Does a linear scan that keeps the last match, so with duplicate ids the later account wins.
     * It returns null when no id matches, and throws NullPointerException if accounts is null.
     */
    public final String getAccountName(final int id) {
        String accountName = null;
        for (int i = 0; i < accounts.length; i++) {
            if (accounts[i].id == id) {
                accountName = accounts[i].accountName;
            }
        }
        return accountName;
    }

    public final AccountDetail[] getAccounts() {
        return accounts;
    }

    public final AccountDetail getAccounts(final int index) {
        return accounts[index];
    }

    public final AllocationDetail[] getAllocs() {
        return allocs;
    }

    public final AllocationDetail getAllocs(final int index) {
        return allocs[index];
    }

    /**
     * Parse allocation details from the result set into this object
     * @param rs result set holding one allocation row per fill
     * @return true if parsed successfully
     */
    public final boolean parseResultSet(final ResultSet rs) {
        final ArrayList<String> accarr = new ArrayList<String>();
        final ArrayList<AllocationDetail> allocarr = new ArrayList<AllocationDetail>();
        try {
            while (rs.next()) {
                String account = rs.getString("ACCOUNT");
                // indexOf keeps the list free of duplicates and in first-seen order. For example,
                // rows for A, B, A give accounts A=0 and B=1, and details with account ids 0, 1,
                // 0.
                if (accarr.indexOf(account) == -1) {
                    accarr.add(account);
                }
                // The index is looked up after the possible add, so a new account gets its own
                // freshly appended position.
                allocarr.add(new AllocationDetail (
                    accarr.indexOf(account),
                    rs.getString("FILLGLOBALSLEREPLYID"),
                    rs.getInt("LOTS"),
                    rs.getDouble("PRICE")
                ));
            }
            allocs = allocarr.toArray(new AllocationDetail[0]);
            accounts = new AccountDetail[accarr.size()];
            int j=0;
            // j++ passes the current value and then advances, so each AccountDetail's id equals
            // its array index. Each entry also starts with 0 lots and an empty master name.
            for (String str : accarr)
                accounts[j] = new AccountDetail(j++, 0, str, "");
            return true;
        }
        catch (final SQLException e) {
            // The failure is logged at info level and reported only through the false result. The
            // arrays keep whatever values they held before.
            logger.info(e.toString());
            return false;
        }
    }

    public final void setAccounts(final AccountDetail[] accounts) {
        this.accounts = accounts;
    }

    public final void setAccounts(final int index, final AccountDetail account) {
        accounts[index] = account;
    }

    public final void setAllocs(final AllocationDetail[] allocs) {
        this.allocs = allocs;
    }

    public final void setAllocs(final int index, final AllocationDetail alloc) {
        allocs[index] = alloc;
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder(100);
        AppUtils.appendAllocation(result, this, ",");
        return result.toString();
    }
}
