/*
 * Fills a single-leg order's whole remaining balance at its limit price, after the user confirms
 * in a dialog. fillAsOrder does the checks and the confirmation, and fillLocalOrder builds one
 * FillInfo and passes it to OrderActions.hasFills. Multi-leg orders and orders with no balance
 * stop with a message before any fill is built.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.FillInfoBuilder;

import java.util.Date;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OrderFiller
{
    private static final Logger logger = LoggerFactory.getLogger(OrderFiller.class);

    private OrderFiller()
    {
    }

    public static void fillAsOrder(final LegRow parent)
    {
        // A null row returns quietly, with no dialog.
        if (parent == null) return;
        final OrderNode order = parent.getOrder();
        // Orders with more than one leg are refused, and the error dialog names the order, side,
        // lots, price and symbol of the clicked leg.
        if (order.getLegCount() > 1)
        {
            final StringBuffer sb = new StringBuffer();
            sb.append("Order ").append(order.getDisplayText()).append(" ");
            sb.append(parent.getLegBuySell().getCapitalisedName()).append(" ").append(parent.getLegLots());
            sb.append(" ").append(parent.getFormattedPrice());
            sb.append(" ").append(parent.getSymbol());
            TraderApp.showErrorDialog(TraderApp.getInstance(), sb.toString(), "This order must be filled using the Fill Page!", false);
            return;
        }

        final LegRow row = parent;
        final OrderNode o = row.getOrder();
        final int balanceLots = o.getBalanceLots();
        // A zero balance shows an error message and builds no fill.
        if (balanceLots == 0)
        {
            AppUtils.showMessage(null, "There is no balance to fill on this order", "Fill As Order: " + o.getLabel(), JOptionPane.ERROR_MESSAGE);
            return;
        }

        final StringBuffer sb = new StringBuffer().append("Order: ").append(o.getDisplayText());
        sb.append(" - Fill ").append(balanceLots);
        sb.append(" lots at price ").append(row.getOrder().getLimitPrice());
        sb.append(" ").append(row.getSymbol()).append(" ").append(row.getFormattedPrice());
        final int answer = AppUtils.showConfirmDialog(null, sb.toString(), "Fill As Order", JOptionPane.OK_CANCEL_OPTION);
        // Cancel, or closing the dialog, returns anything but OK_OPTION and aborts the fill.
        if (answer != JOptionPane.OK_OPTION) return;
        fillLocalOrder(row);
    }

    private static void fillLocalOrder(final LegRow row)
    {
        final OrderNode order = row.getOrder();
        try
        {
            // The balance is read again here, after confirmation, and that value becomes the fill
            // quantity. For example, a balance of 7 lots with a limit of 101.5 yields a fill of 7
            // at 101.5.
            final int fillSize = order.getBalanceLots();
            // A null limit price is filled at 0.00 instead of failing on doubleValue.
            final double actualPriceValue = ContractPrice.isNullPrice(row.getOrder().getLimitPriceValue()) ? 0.00 : row.getOrder().getLimitPriceValue().doubleValue();

            // The exchange code is the current user name, the note is the order's
            // globalSLEOrderId, and side and contract come from the row. The remaining fields are
            // blanks and zeros, except two set to -1.
            final FillInfo fill = new FillInfoBuilder().setSymbol("").setRoundLot(0).setLeavesQuantity(0).setFillQuantity(fillSize).setFillTime(new Date()).setFillPrice(actualPriceValue).setExchangeCode(
                    TraderApp.getCurrentUserName()).setTradeId("").setContraBroker("").setOrderId("").setSettlementCode("").setComment("").setAccountCode("").setCounterparty("").setContract(row.getGLContract()).setBuySell(
                    row.getLegBuySell()).setDecimals(0).setNote(order.getOrderInfo().globalSLEOrderId).setStatus(0).setCount(0).setSequence(0).setFlags(0).setVenue("").setRoute("").setReference("").setSourceType(0).setTicket("")
                    .setPriority(0).setLimitType(0).setMemo("").setMaxLevel(0).setMinLevel(0).setSplitCount(-1).setFlag2(-1).setUserTag("").setDescription("").build();
            final FillInfo[] fills = new FillInfo[] { fill };
            OrderActions.hasFills(order, fills);
        }
        catch (final Exception ex)
        {
            // Failures are only logged with the order label. The user sees no error dialog and the
            // order is left unfilled.
            logger.error("Error while filling local order " + order.getLabel(), ex);
        }
    }
}
