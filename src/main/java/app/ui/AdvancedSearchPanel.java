/*
 * Builds a trade-history search form with trader, account, exchange and instrument combo boxes
 * above From and To calendars, and turns the choices into a SearchCriteria2. Each combo keeps a
 * placeholder at index 0 that means no filter, and loadStaticData refills the rest from the static
 * data service for the current date range. The constructor fills the combos before the calendars
 * exist, so the date getters fall back to today or yesterday. FromDateListener and ToDateListener
 * later keep the range valid and reload the filters whenever a calendar changes.
 */
package app.ui;

import com.obvevex.ostp.clientserver.StringArrayHolder;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public final class AdvancedSearchPanel extends DialogPanel {

    private static final long serialVersionUID = 5314694744575837503L;

    /**
     * Source of the exchange, account and trader lists used by loadStaticData.
     */
    final StaticDataService staticDataService;

    private JPanel filterPanel;

    private JPanel datePanel;

    private JPanel mainPanel;

    JComboBox exchangeCombo;

    JComboBox instrumentCombo;

    private JComboBox accountCombo;

    private JComboBox traderCombo;

    private JLabel traderLabel;

    /**
     * Package-private so FromDateListener and ToDateListener can read and move both dates.
     */
    JCalendar fromCalendar;

    JCalendar toCalendar;

    /**
     * Receives the start message and any static-data failure from loadStaticData.
     */
    final ModuleController logger;

    /**
     * Registered on the exchange and instrument combos only after the initial fill.
     */
    private DateRangeListener comboListener;

    /** Default Account Filter */
    private final String account;

    /** TradeHistory days period resetting */
    final boolean includeToday;

    /** Set to false while a date change is being processed. */
    boolean updating = true;

    /**
     * Create a new Advanced Search Panel.
     *
     * @param logger Logger
     * @param parent Parent dialog
     * @param staticDataService StaticData
     * @param account Default account filter
     * @param includeToday Include today's data
     */
    AdvancedSearchPanel(ModuleController logger, JDialog parent, StaticDataService staticDataService, String account, boolean includeToday) {
        super(parent);
        this.staticDataService = staticDataService;
        this.logger = logger;
        this.account = account;
        this.includeToday = includeToday;

        this.filterPanel = new JPanel(new BorderLayout());

        this.filterPanel.setBorder(BorderFactory.createTitledBorder("Advanced Search"));
        JPanel traderPanel = new JPanel(new SpringLayout());
        this.traderCombo = new JComboBox();
        this.traderLabel = new JLabel("Trader", SwingConstants.TRAILING);
        this.traderLabel.setLabelFor(this.traderCombo);
        this.traderCombo.setName("Trader Combo");
        this.traderCombo.setPreferredSize(new Dimension(180, 25));
        this.traderCombo.setMaximumSize(new Dimension(180, 25));

        this.accountCombo = new JComboBox();
        JLabel accLabel = new JLabel("Account", SwingConstants.TRAILING);
        accLabel.setLabelFor(accountCombo);
        this.accountCombo.setName("Account Combo");
        this.accountCombo.setPreferredSize(new Dimension(180, 25));
        this.accountCombo.setMaximumSize(new Dimension(180, 25));

        traderPanel.add(this.traderLabel);
        traderPanel.add(this.traderCombo);
        traderPanel.add(accLabel);
        traderPanel.add(this.accountCombo);
        CompactGridUtils.makeCompactGrid(traderPanel, 2, 2, 2, 2, 2, 2);
        this.filterPanel.add(traderPanel, BorderLayout.WEST);

        JPanel exchangePanel = new JPanel(new SpringLayout());
        this.exchangeCombo = new JComboBox();
        JLabel exchangeLabel = new JLabel("Exchange ", SwingConstants.TRAILING);
        exchangeLabel.setLabelFor(this.exchangeCombo);
        this.exchangeCombo.setName("Exchange Combo");
        this.exchangeCombo.setPreferredSize(new Dimension(180, 25));
        this.exchangeCombo.setMaximumSize(new Dimension(180, 25));

        this.instrumentCombo = new JComboBox();
        JLabel instrLabel = new JLabel("Instrument ", SwingConstants.TRAILING);
        instrLabel.setLabelFor(this.instrumentCombo);
        this.instrumentCombo.setName("Instrument Combo");
        this.instrumentCombo.setPreferredSize(new Dimension(180, 25));
        this.instrumentCombo.setMaximumSize(new Dimension(180, 25));

        exchangePanel.add(exchangeLabel);
        exchangePanel.add(this.exchangeCombo);
        exchangePanel.add(instrLabel);
        exchangePanel.add(this.instrumentCombo);
        // Placeholders go in before loadStaticData runs, so fillCombo, which keeps index 0, leaves
        // them first and getCriteria can read index 0 as no filter.
        this.exchangeCombo.addItem("_______________");
        this.instrumentCombo.addItem("_______________");

        CompactGridUtils.makeCompactGrid(exchangePanel, 2, 2, 2, 2, 2, 2);
        this.filterPanel.add(exchangePanel, BorderLayout.EAST);

        // The account and trader placeholders must likewise be added before the call below.
        this.accountCombo.addItem("_______________");
        this.traderCombo.addItem("_______________");

        this.logger.postInfo("Trade History - DateRangeSelectorPanel data started...");
        // The calendars are still null here, so the range comes from the getters' fallback: the
        // whole of today, or of yesterday when includeToday is false.
        loadStaticData(getFromDate().getTime(), getToDate().getTime());

        this.datePanel = new JPanel(new BorderLayout());

        JPanel from = new JPanel(new BorderLayout());

        JPanel to = new JPanel(new BorderLayout());

        Calendar cal = Calendar.getInstance();
        // Without today, both calendars start on yesterday and cannot select a later day.
        if (!this.includeToday)
            cal.add(Calendar.DAY_OF_YEAR, -1);

        this.fromCalendar = new JCalendar(cal.getTime(), true);
        this.fromCalendar.setMaxSelectableDate(cal.getTime());

        this.toCalendar = new JCalendar(cal.getTime(), true);
        this.toCalendar.setMaxSelectableDate(cal.getTime());

        this.fromCalendar.setBorder(new SideLineBorder(Color.gray, 1, true, true, true, true, 5));
        this.toCalendar.setBorder(new SideLineBorder(Color.gray, 1, true, true, true, true, 5));

        this.fromCalendar.addPropertyChangeListener("calendar", new FromDateListener(this));

        this.toCalendar.addPropertyChangeListener("calendar", new ToDateListener(this));

        JLabel fLabel = new JLabel("From :");
        JLabel tLabel = new JLabel("To :");

        from.add(fLabel, BorderLayout.NORTH);
        from.add(this.fromCalendar, BorderLayout.CENTER);

        to.add(tLabel, BorderLayout.NORTH);
        to.add(this.toCalendar, BorderLayout.CENTER);

        this.datePanel.add(from, BorderLayout.WEST);
        this.datePanel.add(to, BorderLayout.EAST);

        this.mainPanel = new JPanel(new BorderLayout());

        this.mainPanel.add(this.filterPanel, BorderLayout.NORTH);

        this.mainPanel.add(this.datePanel, BorderLayout.SOUTH);

        JPanel buttonPanel = this.createButtonPanel();

        this.setLayout(new BorderLayout());
        this.setBorder(new EmptyBorder(2, 2, 2, 2));
        this.add(this.mainPanel, BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.SOUTH);

        // Attached last, so the initial fill above does not notify it.
        this.comboListener = new DateRangeListener(this);
        this.exchangeCombo.addItemListener(this.comboListener);
        this.instrumentCombo.addItemListener(this.comboListener);

    }

    /**
     * Enables OK, then asks the service for filter lists over the range and the default account:
     * holder 0 holds exchanges, 1 accounts and 2 traders, each refilled after its placeholder,
     * while the instrument combo is cut back to its placeholder. Any exception, such as a service
     * failure or fewer than three holders, is logged, and the combos keep whatever was filled
     * before it.
     */
    final void loadStaticData(long fromDate, long toDate) {
        setOkEnabled(true);

        try {
            StringArrayHolder[] holders = this.staticDataService.getV5InitialArchiveFilters(fromDate, toDate, this.account);

            String[] exchArray = (holders[0]).getTheArray();
            String[] accArray = holders[1].getTheArray();
            fillCombo(this.exchangeCombo, exchArray, true);
            fillCombo(this.accountCombo, accArray, true);

            String[] traders = holders[2].getTheArray();
            fillCombo(this.traderCombo, traders, true);

            resetCombo(this.instrumentCombo, true, true);
        } catch (Exception ex) {
            this.logger.postError(ex, "A StaticData call failed. " + ex.getLocalizedMessage());
        }
    }

    /**
     * Clears everything except the placeholder when addDefault is set, then appends data in order;
     * null data leaves only the placeholder.
     */
    void fillCombo(JComboBox combo, Object[] data, boolean addDefault) {
        resetCombo(combo, addDefault, false);
        if (data != null) {
            for (Object element : data) {
                combo.addItem(element);
            }
        }
    }

    /**
     * Removes items at index start until only start items remain: with a placeholder and five
     * items, index 1 is removed four times, leaving one; without a placeholder the combo is
     * emptied.
     */
    static void resetCombo(JComboBox c, boolean defaultItem, boolean reset) {
        int start = defaultItem ? 1 : 0;
        while (c.getItemCount() > start) {
            c.removeItemAt(start);
        }

        if (defaultItem && reset) {
            c.setSelectedItem(0);
        }

    }

    /**
     * Start of the chosen From day at 00:00:00; before the calendar exists it uses the current
     * day, or the day before when includeToday is false.
     */
    final Date getFromDate() {
        Calendar cal = Calendar.getInstance();
        Date time;
        if (this.fromCalendar == null) {
            if (!this.includeToday)
                cal.add(Calendar.DAY_OF_MONTH, -1);
            time = cal.getTime();
        } else {
            time = this.fromCalendar.getDate();
        }
        cal.setTime(time);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Only year, month and day are kept, so a From choice made at 15:42 becomes 00:00:00 of
        // that day.
        cal.set(year, month, day, 0, 0, 0);
        return cal.getTime();
    }

    /**
     * End of the chosen To day at 23:59:59, with the same fallback as getFromDate, so a single-day
     * range spans the whole day.
     */
    final Date getToDate() {
        Calendar cal = Calendar.getInstance();
        Date time;
        if (this.toCalendar == null) {
            if (!this.includeToday)
                cal.add(Calendar.DAY_OF_MONTH, -1);
            time = cal.getTime();
        } else {
            time = this.toCalendar.getDate();
        }
        cal.setTime(time);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        cal.set(year, month, day, 23, 59, 59);
        return cal.getTime();
    }

    /** {@inheritDoc} */
    @Override
    public final SearchCriteria2 getCriteria() {
        Date from = getFromDate();
        Date to = getToDate();

        // Index 0 is the placeholder, so each filter becomes null there; any later instrument
        // entry must be an SLCInstrumentInfo, since its code is what gets sent.
        String exchange = this.exchangeCombo.getSelectedIndex() == 0 ? null : (String) this.exchangeCombo.getSelectedItem();
        String instr = this.instrumentCombo.getSelectedIndex() == 0 ? null : ((SLCInstrumentInfo) this.instrumentCombo.getSelectedItem())
            .getInstrumentCode();
        String acc = this.accountCombo.getSelectedIndex() == 0 ? null : (String) this.accountCombo.getSelectedItem();
        String trader = this.traderCombo.getSelectedIndex() == 0 ? null : (String) this.traderCombo.getSelectedItem();
        // The default account is passed alongside the chosen one, with the result from DialogPanel
        // last.
        SearchCriteria2 result = new SearchCriteria2(from, to, trader, acc, exchange, instr, null, this.account, super.getResult());
        return result;
    }

}
