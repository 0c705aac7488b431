/*
 * Holds one trader limit record: an exchange, an instrument code, an optional market, and a
 * warning and an absolute limit. It is filled either from checked constructor arguments or from
 * one ResultSet row, where parseResultSet first resets every field through clear and then reads
 * the columns by name. A missing market is stored as null and surfaces as -1 from getMarketId and
 * "-" from getMarketType, matching the -1 MARKETID convention of the row. isValid rejects two
 * field combinations, and toString joins the fields with slashes.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.AppUtils;
import app.ui.Values;

import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class TraderLimitInfo implements Serializable {

    private static final long serialVersionUID = 456508059317444914L;

    public static final String INSTRUMENT_CODE_DASH = "-";
    public static final String DASH = "-";

    private ObvevexExchange exchange;

    private String instrumentCode;
    private int warningLimit;
    private int absoluteLimit;
    private MarketLicsym marketLicsym;

    /**
     * Leaves fields at Java defaults (null, and zero limits), not the -1 limits and "-" code that
     * clear sets.
     */
    public TraderLimitInfo() {}

    /**
     * Both limits must be >= 0 and the instrument code must be visible text; marketLicsym may be
     * null, meaning no market.
     */
    public TraderLimitInfo(final ObvevexExchange exchange, final String instrumentCode, final MarketLicsym marketLicsym, final int warningLimit, final int absoluteLimit) {
        AppUtils.requireNonNull(exchange);
        AppUtils.requireVisibleText(instrumentCode);
        AppUtils.requireTrue(warningLimit >= 0);
        AppUtils.requireTrue(absoluteLimit >= 0);

        setExchange(exchange);
        this.instrumentCode = instrumentCode;
        this.marketLicsym = marketLicsym;
        this.warningLimit = warningLimit;
        this.absoluteLimit = absoluteLimit;
    }

    public TraderLimitInfo(final ResultSet rs) throws SQLException {
        parseResultSet(rs);
    }

    /**
     * clear runs first so that any field this row does not set keeps a known default.
     */
    private void parseResultSet(final ResultSet rs) throws SQLException {
        clear();
        setExchange(ObvevexExchange.fromDbName(AppUtils.trimOrDash(rs.getString("EXCHANGENAME"))));
        instrumentCode = AppUtils.trimOrDash(rs.getString("INSTRUMENTCODE"));
        final int marketId = rs.getInt("MARKETID");
        // A MARKETID of -1 means no market and becomes null; any other id goes to
        // MarketLicsym.getValueFromInt.
        marketLicsym =  marketId == -1 ? null : MarketLicsym.getValueFromInt(marketId);
        warningLimit = rs.getInt("WARNINGLIMIT");
        absoluteLimit = rs.getInt("ABSOLUTELIMIT");
    }

    private void clear() {
        setExchange(null);
        instrumentCode = INSTRUMENT_CODE_DASH;
        warningLimit = -1;
        absoluteLimit = -1;
        marketLicsym = null;
    }

    public final boolean isValid() {
        // Invalid when the exchange db name is "-" yet a real instrument code is set, for example
        // exchange "-" with instrument "ABC".
        final boolean case1 = Values.equalsNullSafe(this.getExchange(), DASH) && !Values.equalsNullSafe(this.getInstrumentCode(), INSTRUMENT_CODE_DASH);
        // Also invalid when the instrument code is "-" but a market is still set.
        final boolean case2 = Values.equalsNullSafe(this.getInstrumentCode(), INSTRUMENT_CODE_DASH) && this.getMarketLicsym() != null;
        return !case1 && !case2;
    }

    public final int getAbsoluteLimit() {
        return absoluteLimit;
    }

    /**
     * Returns the exchange's db name as a String, or null when no exchange is set; isValid
     * compares this string against DASH.
     */
    public final String getExchange() {
        return (exchange == null) ? null : exchange.getDbName();
    }

    public final ObvevexExchange getObvevexExchange() {
        return exchange;
    }

    public final void setExchange(final ObvevexExchange exchange) {
        this.exchange = exchange;
    }

    public final String getInstrumentCode() {
        return instrumentCode;
    }

    public final String getMarketType() {
        return (marketLicsym == null) ? DASH : marketLicsym.name();
    }

    public final int getMarketId() {
        return (marketLicsym == null) ? -1 : marketLicsym.getValue();
    }

    public final MarketLicsym getMarketLicsym() {
        return marketLicsym;
    }

    public final int getWarningLimit() {
        return warningLimit;
    }

    @Override
    public final String toString() {
        // Slash-joined fields, for example "X/ABC/-/10/20" when there is no market; an unset
        // exchange prints as "null".
        return getExchange() + "/" + getInstrumentCode() + "/" + getMarketType() + "/" + getWarningLimit() + "/" + getAbsoluteLimit();
    }
}
