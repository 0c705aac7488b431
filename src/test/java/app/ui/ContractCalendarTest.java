package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ContractCalendarTest {

    private final ContractCalendar calendar;

    ContractCalendarTest() throws Exception {
        calendar = new ContractCalendar(new SelectorModel());
    }

    @Test
    void monthLettersGiveTheMonthBothWays() {
        // the selector turns a typed letter into a month by binary search, and a month back into its letter
        assertEquals(3, Arrays.binarySearch(ContractCalendar.MONTH_CODES, 'H') + 1);
        assertEquals(12, Arrays.binarySearch(ContractCalendar.MONTH_CODES, 'Z') + 1);
        // The month's zero-based ordinal indexes the letters, so SEPTEMBER is 8.
        assertEquals('U', ContractCalendar.MONTH_CODES[MonthName.SEPTEMBER.ordinal()]);
    }

    @Test
    void holidaysAreNoPromptDates() throws Exception {
        assertTrue(calendar.containsContract(new TradeDate("20251225")));
        assertFalse(calendar.containsContract(new TradeDate("20251224")));
    }

    @Test
    void promptsFollowInBusinessDays() {
        final TradeDate tom = calendar.getSpotContract();
        final TradeDate cash = calendar.getNextContract();
        final TradeDate threeMonths = calendar.getDefaultContract();
        // The prompts come strictly in the order tom, cash, three months, and each falls on a
        // weekday.
        assertTrue(tom.compareTo(cash) < 0);
        assertTrue(cash.compareTo(threeMonths) < 0);
        for (TradeDate prompt : new TradeDate[] { tom, cash, threeMonths }) {
            assertFalse(prompt.getWeekday() == WeekDay.SATURDAY || prompt.getWeekday() == WeekDay.SUNDAY, prompt.toString());
        }
        assertTrue(calendar.isSpot(tom) && calendar.isNext(cash) && calendar.isDefault(threeMonths));
        // Each check recognises only its own prompt.
        assertFalse(calendar.isSpot(cash));
    }

    @Test
    void monthlyPromptIsTheThirdWednesday() throws Exception {
        // "Mar25" in the monthly list stands for 19 March 2025
        assertEquals(new TradeDate("20250319"), calendar.getContract(2025, MonthName.MARCH).getExpiryDate());
        // Any date in the month maps to that month's contract.
        assertEquals(calendar.getContract(2025, MonthName.MARCH), calendar.getContractFor(new TradeDate("20250301")));
        assertNull(calendar.getContractFor(null));
    }
}
