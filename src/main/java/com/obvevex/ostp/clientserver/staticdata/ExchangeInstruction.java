/*
 * Holds one exchange-instruction row as five id/label pairs: exchange, price type, order type,
 * validity and generic type. clear() resets every pair to the -1 and "-" placeholder, and
 * parseResultSet fills them from the current row of a JDBC result set. The setters can then change
 * any single value. A freshly constructed instance has ids of 0 and null labels until one of those
 * two methods is called.
 */
package com.obvevex.ostp.clientserver.staticdata;

import app.ui.AppUtils;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class ExchangeInstruction implements Serializable {
	private static final long serialVersionUID = 6746307323711334130L;

	private int mExchangeId;

    private String mExchange;

    private int mPriceTypeId;

    private String mPriceType;

    private int mValidityId;

    private String mValidity;

    private int mOrderTypeId;

    private String mOrderType;

    private int mGenericTypeId;

    private String mGenericType;

    public void clear() {
        // A -1 id paired with a "-" label marks a cleared entry, for each of the five pairs.
        mExchangeId = -1;
        mExchange = "-";

        mPriceTypeId = -1;
        mPriceType = "-";

        mOrderTypeId = -1;
        mOrderType = "-";

        mValidityId = -1;
        mValidity = "-";

        mGenericTypeId = -1;
        mGenericType = "-";
    }

    /**
     * Reads the row the result set is currently positioned on, so the caller must already have
     * advanced it with next(). A column name that does not exist in the result makes the JDBC
     * driver throw SQLException.
     */
    public void parseResultSet(ResultSet resultSet) throws SQLException {
        // getInt returns 0 for SQL NULL, so a missing id becomes 0 rather than the -1 that clear()
        // uses.
        mExchangeId = resultSet.getInt("EXCHANGEID");
        mExchange = AppUtils.trimOrDash(resultSet.getString("EXCHANGE"));

        mPriceTypeId = resultSet.getInt("PRICETYPEID");
        mPriceType = AppUtils.trimOrDash(resultSet.getString("PRICETYPE"));

        mOrderTypeId = resultSet.getInt("ORDERTYPEID");
        mOrderType = AppUtils.trimOrDash(resultSet.getString("ORDERTYPE"));

        mValidityId = resultSet.getInt("VALIDITYID");
        mValidity = AppUtils.trimOrDash(resultSet.getString("VALIDITY"));

        mGenericTypeId = resultSet.getInt("GENERICTYPEID");
        mGenericType = AppUtils.trimOrDash(resultSet.getString("GENERICTYPE"));
    }

    public String getExchange() {
        return mExchange;
    }

    public void setExchange(String exchange) {
        mExchange = exchange;
    }

    public int getExchangeId() {
        return mExchangeId;
    }

    public void setExchangeId(int exchangeId) {
        mExchangeId = exchangeId;
    }

    public String getGenericType() {
        return mGenericType;
    }

    public void setGenericType(String genericType) {
        mGenericType = genericType;
    }

    public int getGenericTypeId() {
        return mGenericTypeId;
    }

    public void setGenericTypeId(int genericTypeId) {
        mGenericTypeId = genericTypeId;
    }

    public String getOrderType() {
        return mOrderType;
    }

    public void setOrderType(String orderType) {
        mOrderType = orderType;
    }

    public int getOrderTypeId() {
        return mOrderTypeId;
    }

    public void setOrderTypeId(int orderTypeId) {
        mOrderTypeId = orderTypeId;
    }

    public String getPriceType() {
        return mPriceType;
    }

    public void setPriceType(String priceType) {
        mPriceType = priceType;
    }

    public int getPriceTypeId() {
        return mPriceTypeId;
    }

    public void setPriceTypeId(int priceTypeId) {
        mPriceTypeId = priceTypeId;
    }

    public String getValidity() {
        return mValidity;
    }

    public void setValidity(String validity) {
        mValidity = validity;
    }

    public int getValidityId() {
        return mValidityId;
    }

    public void setValidityId(int validityId) {
        mValidityId = validityId;
    }
}
