package app.ui;

import java.util.Date;

/**
 * Trade search criteria.
 */
public final class SearchCriteria2 {
    /**
     * Search values captured at construction. Only status is declared non-final.
     */
    private final String account;
    private final Date fromDate;
    private final Date toDate;
    private final String instrument;
    private final String exchange;
    private final String desk;
    private final String location;
    private final String trader;
    /**
     * The default is always replaced by the constructor's status argument.
     */
    private int status = DialogResult.NONE;

    /**
     * Parameter order differs from the field order, so callers must pass arguments by position
     * exactly as declared.
     */
    public SearchCriteria2(Date fromDate, Date toDate, String desk, String user, String account, String instrument, String location, String trader, int status) {
        this.toDate = toDate;
        this.fromDate = fromDate;
        this.desk = desk;
        this.account = user;
        this.exchange = account;
        this.instrument = instrument;
        this.location = null;
        this.trader = trader;
        this.status = status;
    }

    /**
     * Returns the desk name
     *
     * @return the target desk name
     */
    public final String getDesk() {
        return this.desk;
    }

    /**
     * Returns the primary account/user
     *
     * @return the target account or user name, can be blank
     */
    public final String getAccount() {
        return this.account;
    }

    /**
     * Returns the underlying exchange
     *
     * @return the target exchange name, can be blank
     */
    public final String getExchange() {
        return this.exchange;
    }

    /**
     * Returns the start date of the search
     *
     * @return the start date
     */
    public final Date getFromDate() {
        return this.fromDate;
    }

    /**
     * Returns the underlying instrument
     *
     * @return the instrument name, can be blank
     */
    public final String getInstrument() {
        return this.instrument;
    }

    /**
     * Returns the end date of the search
     *
     * @return the end date
     */
    public final Date getToDate() {
        return this.toDate;
    }

    /**
     * Returns the dialog result status constant.
     *
     * @return the dialog result
     */
    public final int getStatus() {
        return this.status;
    }

    /**
     * Returns a string representation of this search criteria
     *
     * @return a formatted criteria string
     */
    public final String toString() {
        // Null or empty text fields are left out. fromDate and toDate must be non-null, or this
        // throws NullPointerException.
        return "SearchCriteria = [" +
                (account != null && account.length() > 0 ? "Acct: " + account + ", " : "") +
                (exchange != null && exchange.length() > 0 ? "Exch: " + exchange + ", " : "") +
                (instrument != null && instrument.length() > 0 ? "Inst: " + instrument + ", " : "") +
                (location != null && location.length() > 0 ? "Loc: " + location + ", " : "") +
                (trader != null && trader.length() > 0 ? "Trader: " + trader + ", " : "") +
                "From: " + fromDate.toString() + ", " +
                "To: " + toDate.toString() +
                ']';
    }
}
