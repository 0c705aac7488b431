/*
 * Builds one leg of a contract picker: a month spinner with TOM, Cash and 3M buttons, four month
 * calendars side by side, and lists of monthly and average contract codes. List choices reach
 * onSelection through their listeners, and each calendar table is given this panel as a listener.
 * onSelection stores the chosen day, builds a code with buildContractCode and hands it to the host
 * as the front or back selection, then marks ready, locks or submits depending on host state.
 * Spinner moves and button jumps go through onMonthChanged, which redraws the calendars and, for
 * the second leg, sets the host's date limits.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContractPanel extends JPanel implements MonthChangeListener, SelectionCallback2, ActionListener {

    private static final Logger   logger           = LoggerFactory.getLogger(ContractPanel.class);
    private static final long     serialVersionUID = -2179139600713146884L;

    private final JButton         cashButton;
    private final JButton         tomButton;
    private final JButton         threeMonthButton;

    /**
     * Month spinner in the top row; moving it calls back onMonthChanged, and onMonthChanged sets
     * it as well, so button jumps show in it.
     */
    private final MonthSpinner    toggleModel      = new MonthSpinner(10);

    final JList                   averageList;
    final JList                   monthlyList;

    private final MonthPanel[]    calendarTables;
    /**
     * Working month cursor: onMonthChanged resets it to the chosen month, then steps it once per
     * calendar table.
     */
    private final MonthSpinner    calendarModel    = new MonthSpinner(10);
    /**
     * Day cell from the last onSelection, or null after a list choice or clearSelected; its date
     * is what the tables highlight when they redraw.
     */
    private DayCell               selectedContract;

    private final ContractSelectorPanel2 host;
    private final ContractCalendar       calendar;

    private final boolean         firstLeg;
    /**
     * Points at this panel so the list listeners can pass it to onSelection.
     */
    ContractPanel self;
    private JPanel                separatorPanel;
    private final JPanel          averagePanel;
    private final JPanel          monthlyPanel;

    /**
     * @param firstLeg - if <code>true</code> create 'front' leg panel.
     */
    public ContractPanel(final boolean firstLeg, final ContractCalendar calendar, final ContractSelectorPanel2 host) {
        super(new BorderLayout());
        setName(firstLeg ? "LME_CONTRACT_SELECTOR_LEG1" : "LME_CONTRACT_SELECTOR_LEG2");
        self = this;
        this.firstLeg = firstLeg;
        this.host = host;
        this.calendar = calendar;

        toggleModel.addListener(this);

        averageList = createAverageList();
        averageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        averagePanel = new JPanel(new BorderLayout());
        averagePanel.add(new JLabel("Average", SwingConstants.CENTER), BorderLayout.NORTH);
        final JScrollPane scrollAverage = new JScrollPane(averageList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        averagePanel.add(scrollAverage);
        averageList.addListSelectionListener(new AverageSelectionListener(this, calendar, host));

        monthlyList = createMonthlyList();
        monthlyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        monthlyPanel = new JPanel(new BorderLayout());
        monthlyPanel.add(new JLabel("Monthly", SwingConstants.CENTER), BorderLayout.NORTH);
        final JScrollPane scrollMonthly = new JScrollPane(monthlyList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        monthlyPanel.add(scrollMonthly);
        // Each list's listener clears the other list on a choice, so at most one of the two lists
        // holds a selection.
        monthlyList.addListSelectionListener(new MonthlySelectionListener(this, calendar, host));

        final JPanel toggleSummaryPanel = new JPanel();

        toggleSummaryPanel.add(toggleModel);

        tomButton = createButton("TOM", PromptCategory.TOM.getColor());
        toggleSummaryPanel.add(tomButton);

        cashButton = createButton("Cash", PromptCategory.CASH.getColor());
        toggleSummaryPanel.add(cashButton);

        threeMonthButton = createButton("3M", PromptCategory.THREE_MONTH.getColor());
        toggleSummaryPanel.add(threeMonthButton);

        final JPanel contractsPanel = new JPanel(new BorderLayout());

        final JPanel daysPanel = new JPanel(new GridLayout(0, 1));
        daysPanel.add(new JLabel(""));
        daysPanel.add(new JLabel("Mon"));
        daysPanel.add(new JLabel("Tue"));
        daysPanel.add(new JLabel("Wed"));
        daysPanel.add(new JLabel("Thu"));
        daysPanel.add(new JLabel("Fri"));
        daysPanel.add(new JLabel("Sat"));
        daysPanel.add(new JLabel("Sun"));

        contractsPanel.add(daysPanel, BorderLayout.WEST);

        final JPanel monthsPanel = new JPanel();

        // Four tables show four consecutive months; applyQuote uses table 0 to show a quick-pick
        // date.
        calendarTables = new MonthPanel[4];
        for (int i = 0; i < calendarTables.length; i++) {
            final MonthPanel calendarTable = new MonthPanel(calendar, this, "LME_CALENDAR_TABLE" + i);
            calendarTables[i] = calendarTable;
            monthsPanel.add(calendarTable);
            calendarTable.setListener(this);
            calendarTable.setListener(host);
        }

        contractsPanel.add(monthsPanel, BorderLayout.CENTER);

        monthlyList.setVisibleRowCount(10);
        averageList.setVisibleRowCount(10);

        final JPanel listsPanel = new JPanel();

        listsPanel.add(monthlyPanel);
        listsPanel.add(averagePanel);

        contractsPanel.add(listsPanel, BorderLayout.EAST);

        add(toggleSummaryPanel, BorderLayout.NORTH);
        add(contractsPanel, BorderLayout.CENTER);

        // Runs after all tables exist to draw the spinner's starting month; for the second leg it
        // also applies the host's date limits once the host has a back panel.
        onMonthChanged(toggleModel.getYear(), toggleModel.getMonth());

        // the second leg gets a separator panel at the bottom
        if (!firstLeg) {
            final JPanel monthPanel = new JPanel(new BorderLayout());
            monthPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.CENTER);

            separatorPanel = new JPanel(new BorderLayout());
            separatorPanel.add(monthPanel, BorderLayout.CENTER);
            add(separatorPanel, BorderLayout.SOUTH);
        }
    }

    /**
     * Redraws the four tables from the given month onward, highlighting the selected contract's
     * date if there is one. With a November start the tables show November and the next three
     * months, since shift(1) moves the cursor on one month per table.
     */
    @Override
    public final void onMonthChanged(final int year, final MonthName month) {
        toggleModel.setYearMonth(year, month);

        calendarModel.setYearMonth(year, month);
        for (final MonthPanel table : calendarTables) {
            table.showMonth(calendarModel.getYear(), calendarModel.getMonth(),
                    selectedContract == null ? null : selectedContract.getDate());
            calendarModel.shift(1);
        }

        // The second leg sets the host's date limits, and only once the host has a back panel. The
        // limit is the front leg's selected contract date, or today when the front leg has none.
        if ((host.getBackPanel() != null) && !firstLeg) {
            final ContractPanel front = host.getFrontPanel();
            if (front.calendar.getSelectedContract() == null) {
                host.applyDateLimits(new Date());
            } else {
                final ContractPanel panel = host.getFrontPanel();
                host.applyDateLimits(panel.calendar.getSelectedContract().getDate());
            }
        }
    }

    /**
     * Every quick-pick button gets its prompt category's colour as an icon and this panel as
     * action listener, so actionPerformed tells buttons apart by event source.
     */
    private JButton createButton(final String label, final Color color) {
        final JButton button = new JButton(label);
        button.setIcon(new ColorIcon(color));
        button.addActionListener(this);
        return button;
    }

    /**
     * Builds 70 entries: seven average types for each of ten years from the current one. Each
     * entry is the type, a two-digit year and ten trailing spaces, so in 2025 the first are 1Q25
     * and 1H25. The spaces stay in the text passed on to onSelection.
     */
    private JList createAverageList() {
        final List<String> averageTypes = new ArrayList<String>();
        averageTypes.add("1Q");
        averageTypes.add("1H");
        averageTypes.add("1Y");
        averageTypes.add("2Q");
        averageTypes.add("3Q");
        averageTypes.add("2H");
        averageTypes.add("4Q");

        final int baseYear = Calendar.getInstance().get(Calendar.YEAR);
        final List<String> averages = new ArrayList<String>();
        for (int year = baseYear; year < baseYear + 10; year++) {
            for (final String type : averageTypes) {
                averages.add(type + String.valueOf(year).substring(2) + "          ");
            }
        }
        return new JList(averages.toArray(new String[0]));
    }

    /**
     * Builds 120 entries, one per month over ten years, each made of the month text, a two-digit
     * year and ten trailing spaces.
     */
    private JList createMonthlyList() {
        final int baseYear = Calendar.getInstance().get(Calendar.YEAR);
        final List<String> monthly = new ArrayList<String>();

        // Each entry uses the month after the one before. The first entry is the month after the
        // current one and carries the year that month falls in.
        MonthName currentMonth = MonthName.current();
        int entryYear = baseYear;
        for (int year = baseYear; year < baseYear + 10; year++) {
            for (int month = 0; month < 12; month++) {
                // The year suffix changes when the month wraps round to January.
                currentMonth = currentMonth.plusMonths(1);
                if (currentMonth.ordinal() == 0) {
                    entryYear++;
                }
                monthly.add(currentMonth + String.valueOf(entryYear).substring(2) + "          ");
            }
        }
        return new JList(monthly.toArray(new String[0]));
    }

    /**
     * Maps buttons to calendar dates: TOM to getSpotContract, 3M to getDefaultContract, Cash to
     * getNextContract. Each date is shown through applyQuote; any other source is only logged.
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        final Object source = event.getSource();

        if (source == tomButton) {
            final TradeDate tom = calendar.getSpotContract();
            applyQuote(tom);
        } else if (source == threeMonthButton) {
            final TradeDate threeMonthDate = calendar.getDefaultContract();
            applyQuote(threeMonthDate);
        } else if (source == cashButton) {
            final TradeDate nextDate = calendar.getNextContract();
            applyQuote(nextDate);
        } else {
            logger.error("unknown: " + event);
        }
    }

    /**
     * Redraws first so that table 0 holds the date's month before that table is asked to show the
     * date.
     */
    private void applyQuote(final TradeDate date) {
        onMonthChanged(date.getYear(), date.getMonth());

        final MonthPanel month = calendarTables[0];
        month.showContract(date);
    }

    /**
     * Called when contract date has been selected. Callback from MonthPanel.
     */
    @Override
    public final void onSelection(final DayCell cell, final ContractPanel panel, final String averageTypeQuote) {
        // Turns off the highlight on the previously chosen cell before the new choice replaces it.
        if (selectedContract != null) {
            selectedContract.setActive(false);
        }
        // List choices pass a null cell after their listeners have cleared the calendar's selected
        // contract, so only a day cell sets it here.
        if (cell != null) {
            calendar.setSelectedContract(cell.getDate());
        }

        // Must be set before buildContractCode runs, because that method reads the day from
        // selectedContract rather than from cell.
        selectedContract = cell;

        // First leg, collapsed host: set the front text, then submit unless OK is visible. First
        // leg, expanded host: set the front text, then mark ready if OK is visible or the host is
        // unlocked, otherwise submit. Second leg acts only while expanded: set the back text, then
        // lock if OK is visible or the host is not ready, otherwise submit. The front text drops
        // the code's first two characters.
        if (!host.isExpanded() && firstLeg) {
            final String quote = buildContractCode(cell, averageTypeQuote);
            if (host.isOkVisible()) {
                // just show date in front portion
                host.setFrontSelection(quote.substring(2, quote.length()));
            } else {
                // show date in front portion, then submit
                host.setFrontSelection(quote.substring(2, quote.length()));
                host.submitContract();
            }
        } else if (firstLeg) {
            final String quote = buildContractCode(cell, averageTypeQuote);            // leg 1
            host.setFrontSelection(quote.substring(2, quote.length()));
            if (host.isOkVisible() || !host.isLocked()) {
                host.markReady(true);
            } else {
                host.submitContract();
            }
        } else {
            if (host.isExpanded()) {                        // leg 2 expanded
                final String quote = buildContractCode(cell, averageTypeQuote);
                host.setBackSelection(quote);
                if (host.isOkVisible() || !host.isReady()) {    // okay button or not ready
                    host.lock(true);
                } else {
                    // ready
                    host.submitContract();
                }
            }
        }
    }

    /**
     * The first leg's code starts with the instrument combo's text. A null cell means a list
     * entry: a trimmed length of five takes the S form from the entry's month and year, and any
     * other length gives A plus the untrimmed entry. A day cell gives RC, RTOM or R3M for a next,
     * spot or default date, tested in that order, and the S form otherwise.
     */
    private String buildContractCode(final DayCell cell, final String averageTypeQuote) {
        String code = "";

        if (firstLeg) {
            final ContractSelectorPanel2 chost = host;
            code = code + chost.getInstrumentCombo().getSelectedItem().toString();  // leg == 0
        }

        if (cell == null) {
            // A monthly entry whose month text has three characters trims to five. An average
            // entry such as 1Q26 trims to four and takes the A branch with its trailing spaces
            // kept.
            if (averageTypeQuote.trim().length() == 5) {
                MonthName lastMonthOfQuarter = null;
                final String monthName = averageTypeQuote.substring(0, 3);
                for (final MonthName m : MonthName.values()) {
                    if (m.toString().equals(monthName)) {
                        lastMonthOfQuarter = m;
                        break;
                    }
                }

                // The two digits after the month text become a year in the 2000s: 26 gives 2026.
                final int year = Integer.valueOf("20" + averageTypeQuote.substring(3, 5));
                final TradeDate lastDayOfQuarter = calendar.getContract(year, lastMonthOfQuarter).getExpiryDate();
                String lastDay;

                // Pads single-digit days to two characters: day 7 gives 07, while day 15 stays 15.
                if((lastDayOfQuarter.getDay() / 10) > 0) {
                    lastDay = "" + lastDayOfQuarter.getDay();
                }
                else {
                    lastDay = "0" + lastDayOfQuarter.getDay();
                }

                // If no month text matched, the month-code index falls back to 0.
                final int monthNum = lastMonthOfQuarter == null ? 0 : lastMonthOfQuarter.ordinal();

                // For a month index of 2, an expiry year of 2026 and day 07, this appends S, the
                // month code at index 2, then 26 and 07.
                code = code + "S" + ContractCalendar.MONTH_CODES[monthNum] + lastDayOfQuarter.getYear()%100 + lastDay;
            } else {
                code = code + "A" + averageTypeQuote;
            }
        } else {
            // A calendar choice clears both lists; their listeners skip these clears because
            // nothing stays selected.
            averageList.clearSelection();
            monthlyList.clearSelection();

            String day;
            if((selectedContract.getDate().getDay() / 10) > 0) {
                day = "" + selectedContract.getDate().getDay();
            }
            else {
                day = "0" + selectedContract.getDate().getDay();
            }

            if (calendar.isNext(cell.getDate())) {
                code = code + "RC";
            } else if (calendar.isSpot(cell.getDate())) {
                code = code + "RTOM";
            } else if (calendar.isDefault(cell.getDate())) {
                code = code + "R3M";
            } else {
                code = code + "S" + ContractCalendar.MONTH_CODES[selectedContract.getDate().getMonth().ordinal()] + 
                        selectedContract.getDate().getYear()%100 + day;
            }
        }

        return code;
    }

    public final JPanel getSeparatorPanel() {
        return separatorPanel;
    }

    public final JList getAverageList() {
        return averageList;
    }

    public final JList getMonthlyList() {
        return monthlyList;
    }

    public final JPanel getAveragePanel() {
        return averagePanel;
    }

    public final JPanel getMonthlyPanel() {
        return monthlyPanel;
    }

    public final MonthPanel[] getCalendarTables() {
        return calendarTables;
    }

    public final DayCell getSelectedContract() {
        return selectedContract;
    }

    /**
     * Clears the selected contract; the argument is ignored.
     */
    public final void clearSelected(final DayCell day) {
        selectedContract = null;
    }

    public final ContractCalendar getCalendar() {
        return calendar;
    }

    public final JButton getCashButton() {
        return cashButton;
    }

    public final JButton getTomButton() {
        return tomButton;
    }

    public final JButton getThreeMonthButton() {
        return threeMonthButton;
    }

}
