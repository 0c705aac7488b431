package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * UI component that shows totals for a sell and buy orders.
 * 
 */
public final class ExecutionSummaryPanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Starting value for a side's lot sum once its first order is seen.
     */
    private static final Integer ZERO = Integer.valueOf(0);

    final JTextField buyLotsSelected;
    final JTextField buyAvgPriceSelected;
    final JTextField sellLotsSelected;
    final JTextField sellAvgPriceSelected;
    final JTextField buyLotsTotal;
    final JTextField buyAvgPriceTotal;
    final JTextField sellLotsTotal;
    final JTextField sellAvgPriceTotal;

    final ExecutionBookTab model;

    /** Formats quantities */
    private final DecimalFormat quantityFormat = new DecimalFormat("#.###");
    private final JCheckBox selectedOnlyBox;
    final RefreshTimer refreshTimer;

    /**
     * Creates a ExecutionSummaryPanel.
     * 
     * @param model
     *            the book whose totals should be displayed.
     */
    public ExecutionSummaryPanel(ExecutionBookTab model)
    {
        AppUtils.requireNonNull(model);

        this.model = model;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        JPanel labels = new JPanel();
        add(labels);
        labels.setLayout(new BoxLayout(labels, BoxLayout.Y_AXIS));

        JLabel empty = new JLabel(" ");
        labels.add(empty);
        JLabel selected = new JLabel("Selected");
        labels.add(selected);
        JLabel total = new JLabel("Total");
        labels.add(total);

        buyLotsSelected = createValueField(BuySell.BS_BUY);
        buyAvgPriceSelected = createValueField(BuySell.BS_BUY);
        sellLotsSelected = createValueField(BuySell.BS_SELL);
        sellAvgPriceSelected = createValueField(BuySell.BS_SELL);

        buyLotsTotal = createValueField(BuySell.BS_BUY);
        buyAvgPriceTotal = createValueField(BuySell.BS_BUY);
        sellLotsTotal = createValueField(BuySell.BS_SELL);
        sellAvgPriceTotal = createValueField(BuySell.BS_SELL);

        add(createRow("Buy Lots", buyLotsSelected, buyLotsTotal));
        add(createRow("Buy Avg Price", buyAvgPriceSelected, buyAvgPriceTotal));
        add(createRow("Sell Lots", sellLotsSelected, sellLotsTotal));
        add(createRow("Sell Avg Price", sellAvgPriceSelected, sellAvgPriceTotal));

        ExecutionTable table = model.getTable();

        // This box's selection triggers both totals tasks through the listener added below.
        selectedOnlyBox = model.getPilotPanel().getAlwaysDecimalBox();

        Runnable selectedTask = new SelectedTotalsTask(this);

        Runnable totalsTask = new TotalsTask(this);

        // Toggling the box recomputes selected totals first, then source totals.
        selectedOnlyBox.addActionListener(new CompositeActionListener(this, selectedTask, totalsTask));
        // Selection changes are deferred to a later event-dispatch pass, so the table has settled
        // before totals are read.
        table.getSelectionModel().addListSelectionListener(new DeferredSelectionListener(this, selectedTask));
        // Any change in source rows restarts the timer, so totals follow after the delay instead
        // of per event.
        table.getSourceRows().addListEventListener(new ListChangeListener(this));

        // Source totals are refreshed every two seconds regardless of list events.
        refreshTimer = new RefreshTimer2(this, 2000, false, totalsTask);
        refreshTimer.start();
    }

    private static JTextField createValueField(BuySell buySell)
    {
        JTextField output = new JTextField(2);
        output.setOpaque(true);
        output.setEditable(false);
        Color fore = buySell.isBuy() ? Color.blue : Color.red;
        output.setForeground(fore);
        output.setBackground(Color.white);
        output.setBorder(BorderFactory.createEtchedBorder());
        // Adds color validation to the field, with yellow and white as its two colors.
        TextFieldHelper.addColorValidation(output, Color.YELLOW, Color.WHITE);
        return output;
    }

    private static JPanel createRow(final String label, final JTextField selection, final JTextField source)
    {
        final JPanel output = new JPanel(new BorderLayout(0, 0));
        output.add(new JLabel(label), BorderLayout.NORTH);
        output.add(selection, BorderLayout.CENTER);
        output.add(source, BorderLayout.SOUTH);

        return output;
    }

    /**
     * Computes totals of the filtered orders.
     */
    final void updateTotals(boolean sourceTotals, List orders, JTextField buyLots, JTextField buyAvgPrice,
            JTextField sellLots, JTextField sellAvgPrice)
    {
        /*
         * When computing source totals, stop as soon as orders for different instruments are found. When computing
         * totals for only the current selection, quantities are still summed, but no average prices are shown.
         */
        Contract contract = ((OrderRow) orders.get(0)).getInstrument();
        // Stays null until a side has an order, so that side's fields show empty rather than 0.
        Integer buySum = null;
        BigDecimal buyNotional = BigDecimal.ZERO;
        Integer sellSum = null;
        BigDecimal sellNotional = BigDecimal.ZERO;
        boolean sameInstrument = true;

        for (Object row1 : orders)
        {
            OrderRow row = (OrderRow) row1;

            // Checked only until the first mismatch; after that every row is summed without
            // comparing.
            if (sameInstrument && !contract.equals(row.getInstrument()))
            {
                // found order for a different instrument
                if (sourceTotals)
                {
                    // return right away, leaving the fields empty
                    return;
                }
                else
                {
                    sameInstrument = false;
                }
            }

            BuySell buySell = row.getSide();

            if (buySell.isBuy())
            {
                if (buySum == null)
                {
                    buySum = ZERO;
                    buyNotional = BigDecimal.ZERO;
                }
                // Quantities are summed as int and may overflow on very large books.
                buySum = buySum.intValue() + row.getQuantity();
                buyNotional = buyNotional.add(row.getNotional());
            }
            else
            {
                if (sellSum == null)
                {
                    sellSum = ZERO;
                    sellNotional = BigDecimal.ZERO;
                }
                sellSum = sellSum.intValue() + row.getQuantity();
                sellNotional = sellNotional.add(row.getNotional());
            }
        }

        // Mixed instruments give no meaningful average, so notionals are dropped and only lots are
        // shown.
        if (!sameInstrument)
        {
            buyNotional = null;
            sellNotional = null;
        }

        // Result is discarded; the box does not affect these totals.
        selectedOnlyBox.isSelected();

        setSummary(buySum, buyNotional, buyLots, buyAvgPrice, contract);
        setSummary(sellSum, sellNotional, sellLots, sellAvgPrice, contract);
    }

    /**
     * Updates a summary field and average price field.
     * <p>
     * If either parameter is <code>null</code>, the field will be set to the empty string.
     * 
     * @param summaryQuantity
     *            the quantity to be shown in the summary textfield.
     * @param notional
     *            the notional to use to calculate an average.
     * @param summary
     *            the textfield of to present the summary quantity.
     * @param avgPrice
     *            the textfield to present the calculated average price.
     * @param contract
     *            the contract to use to format the price.
     */
    private void setSummary(final Integer summaryQuantity, final BigDecimal notional, final JTextField summary,
            final JTextField avgPrice, final Contract contract)
    {
        String avgString;

        summary.setText(summaryQuantity == null ? "" : quantityFormat.format(summaryQuantity));

        // Zero lots would divide by zero, so the average is left empty in that case.
        final boolean showAveragePrice = (notional != null && summaryQuantity != null
                && summaryQuantity.intValue() != 0);
        if (!showAveragePrice)
        {
            avgString = "";
        }
        else
        {
            // DECIMAL64 rounds to 16 digits, avoiding the exception an exact divide throws on
            // non-terminating results, e.g. 100 / 3.
            final BigDecimal avgPrice1 = notional.divide(BigDecimal.valueOf(summaryQuantity.intValue()),
                    MathContext.DECIMAL64);
            avgString = Config.getPriceConverter().formatBigDecimal(contract, avgPrice1);
        }

        avgPrice.setText(avgString);
    }

    /**
     * Refreshes the totals.
     */
    public final void refresh()
    {
        // Runs the totals task through the timer instead of directly.
        refreshTimer.markPending();
    }
}
