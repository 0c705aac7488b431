/*
 * Holds one trade currency row: an id, a currency string, multiply and divide rates, and a
 * base-currency flag. It is filled either from constructor arguments or from the current row of a
 * JDBC ResultSet. clear sets the defaults (id -1, empty currency, both rates 1.0, not base) and
 * runs before parsing. parseResultSet falls back to those defaults when any column read fails. The
 * record is Serializable with a fixed serialVersionUID.
 */
package com.obvevex.ostp.clientserver.staticdata;

import app.ui.AppUtils;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TradeCurrencyInfoRecord implements Serializable {
    private final static Logger logger = LoggerFactory.getLogger(TradeCurrencyInfoRecord.class);

    /**
     *use for serialization
     */
    private static final long serialVersionUID = 8872726493694694267L;

	public int tradeCurrencyId;
    public String tradeCurrency;
    public double multRate;
    public double divRate;
    public boolean isBaseCurrency;

    public TradeCurrencyInfoRecord() {
        this.clear();
    }
    
    public TradeCurrencyInfoRecord(int tid, String cur, double multiplyRate, double divideRate, boolean isbase) {
        this.tradeCurrencyId = tid;
        this.tradeCurrency = cur;
        this.multRate = multiplyRate;
        this.divRate = divideRate;
        this.isBaseCurrency = isbase;
    }

    /**
     * Reads the ResultSet's current row, so the caller must already have positioned it, for
     * example with next(). parseResultSet's boolean is dropped here, so a failed read leaves the
     * defaults set.
     */
    public TradeCurrencyInfoRecord(ResultSet result) {
        clear();
        this.parseResultSet(result);
    }
    
    public final boolean parseResultSet(ResultSet result) {
        try {
            this.tradeCurrencyId = result.getInt("TRADECURRENCYID");
            this.tradeCurrency = AppUtils.sanitizeText(result.getString("TRADECURRENCY"));
            this.multRate = result.getDouble("MULT_RATE");
            this.divRate = result.getDouble("DIV_RATE");
            // The flag is stored as an int, and any nonzero value, for example 2, counts as base.
            this.isBaseCurrency = result.getInt("ISBASECUR") != 0;
            return true;
        }
        catch (SQLException e) {
            // Resetting matters because a read that fails partway, such as after the id is set but
            // before DIV_RATE, would otherwise leave new and default values mixed.
            clear();
            logger.info("Error during TradeCurrencyInfoRecord.parseResultSet(): " + e.toString() + "]");
        }
        return false;
    }
    
    public final void clear() {
        this.tradeCurrencyId = -1;
        this.tradeCurrency = "";
        // 1.0 is the identity for both a multiply and a divide rate.
        this.multRate = 1.00d;
        this.divRate = 1.00d;
        this.isBaseCurrency = false;
    }

    public final double getDivRate() {
        return this.divRate;
    }

    public final void setDivRate(double d) {
        this.divRate = d;
    }

    public final boolean isBaseCurrency() {
        return this.isBaseCurrency;
    }

    public final void setBaseCurrency(boolean b) {
        this.isBaseCurrency = b;
    }

    public final double getMultRate() {
        return this.multRate;
    }

    public final void setMultRate(double d) {
        this.multRate = d;
    }

    public final String getTradeCurrency() {
        return this.tradeCurrency;
    }

    public final void setTradeCurrency(String s) {
        this.tradeCurrency = s;
    }

    public final int getTradeCurrencyId() {
        return this.tradeCurrencyId;
    }

    public final void setTradeCurrencyId(int cid) {
        this.tradeCurrencyId = cid;
    }
}
