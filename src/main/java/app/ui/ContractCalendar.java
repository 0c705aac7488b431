package app.ui;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Prompt-date calendar of an LME contract selector: the TOM, cash and three-month prompts counted
 * from today in business days, the month grids with their third-Wednesday prompts, the holidays
 * on which no contract is dated, and the date the user has picked.
 */
public final class ContractCalendar {

    /**
     * Futures month letters, January to December. They are in alphabetical order, so a letter's
     * month can be found by binary search.
     */
    public static final char[] MONTH_CODES = { 'F', 'G', 'H', 'J', 'K', 'M', 'N', 'Q', 'U', 'V', 'X', 'Z' };

    /**
     * The holidays are filled only in the constructor. Lookups rely on TradeDate's equals and
     * hashCode, and duplicate holidays collapse into one.
     */
    private final Set<TradeDate> holidays = new HashSet<>();
    private final Map<String, MonthGrid> grids = new HashMap<>();
    private TradeDate selectedContract;

    /**
     * A ParseException from the holiday source ends construction. No calendar exists with a
     * partial holiday set.
     */
    public ContractCalendar(HolidaySource holidaySource) throws ParseException {
        for (TradeDate holiday : holidaySource.getDates()) {
            holidays.add(holiday);
        }
    }

    /**
     * True for a holiday, on which no prompt date can fall.
     */
    public final boolean containsContract(TradeDate date) {
        return holidays.contains(date);
    }

    /**
     * TOM: the first business day after today.
     */
    public final TradeDate getSpotContract() {
        // TOM is worked out from the current time on every call, so it moves when the day rolls
        // over. A ParseException is rethrown unchecked.
        try {
            return BusinessDays.nextBusinessDay(Calendar.getInstance());
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Cash: the second business day after today.
     */
    public final TradeDate getNextContract() {
        try {
            return BusinessDays.secondBusinessDay(Calendar.getInstance());
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Three months: the business day three months after the cash date.
     */
    public final TradeDate getDefaultContract() {
        try {
            // Three months is counted from the cash date, not from today.
            Calendar cash = Calendar.getInstance();
            cash.setTime(getNextContract().getDate());
            return BusinessDays.businessDayInThreeMonths(cash);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * isSpot, isNext and isDefault each recompute their prompt on every call, so two checks made
     * across midnight can disagree.
     */
    public final boolean isSpot(TradeDate date) {
        return getSpotContract().equals(date);
    }

    public final boolean isNext(TradeDate date) {
        return getNextContract().equals(date);
    }

    public final boolean isDefault(TradeDate date) {
        return getDefaultContract().equals(date);
    }

    /**
     * The grid of the given month, built once per month.
     */
    public final MonthGrid getContract(int year, MonthName month) {
        // Grids are keyed by MonthGrid.formatYearMonth, so repeated calls for one month return the
        // same grid object.
        return grids.computeIfAbsent(MonthGrid.formatYearMonth(year, month), key -> new MonthGrid(year, month));
    }

    /**
     * The grid of the date's month; null for no date.
     */
    public final MonthGrid getContractFor(TradeDate date) {
        return date == null ? null : getContract(date.getYear(), date.getMonth());
    }

    /**
     * Null when nothing is picked.
     */
    public final TradeDate getSelectedContract() {
        return selectedContract;
    }

    public final void setSelectedContract(TradeDate selectedContract) {
        this.selectedContract = selectedContract;
    }
}
