package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import ladder.LadderViewer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The order actions of one ladder window. Orders go to the trader application's order gateway;
 * failures are shown over the ladder window.
 */
public final class RfqActionsService implements RfqActions {

    private static final Logger log = LoggerFactory.getLogger(RfqActionsService.class);

    private final LadderViewer viewer;

    public RfqActionsService(LadderViewer viewer) {
        AppUtils.requireNonNull(viewer);
        this.viewer = viewer;
    }

    /**
     * Sends the clicked order, once confirmed, as a single-leg order on the ladder's contract.
     */
    @Override
    public final void submitRfq(RfqOrderParams params) {
        final OrderInfo order = buildOrder(params);
        // Nothing is sent when the trader declines the confirmation.
        if (OrderConfirmDialog.showConfirm(viewer, order, OrderAction.SEND)) {
            try {
                // Any failure, runtime ones included, is logged and shown over the ladder rather
                // than thrown back to the caller.
                ContextHolder.getContext().getGateway().sendOrder(order);
            } catch (Exception e) {
                log.error("ladder order failed: " + e.getMessage(), e);
                TraderApp.showErrorWithComponent(viewer, "Ladder", e.getMessage());
            }
        }
    }

    /**
     * The entry box: opens the order ticket filled in with the clicked side, price, quantity and
     * account, for the trader to complete and send.
     */
    @Override
    public final void cancelRfq(RfqOrderParams params) {
        final Contract contract = params.getContract();
        // The quantity is narrowed with intValue, so a null quantity throws here.
        TraderApp.getInstance().openOrderTicket(false, contract.getStrategyType(), contract.getGlContract(), params.getSide(),
            params.getBidPrice(), params.getQuantity().intValue(), params.getAccount());
    }

    /**
     * Cancels the working order with the given SLE order id; an order no longer in the order
     * book is skipped.
     */
    @Override
    public final void cancelOrderById(String orderId) {
        // The lookup uses the local order cache; an order already gone is logged and skipped, with
        // no error shown.
        final OrderNode order = TraderApp.getInstance().getOrderManager().getOrderCache().getOrderById(orderId);
        if (order == null) {
            log.warn("cancel - order not found: " + orderId);
            return;
        }
        try {
            order.cancelOrder();
        } catch (Exception e) {
            log.error("ladder cancel failed: " + orderId + " - " + e.getMessage(), e);
            TraderApp.showErrorWithComponent(viewer, "Ladder", e.getMessage());
        }
    }

    /**
     * A stop order carries the clicked price as trigger price and the gap-moved price as limit; a
     * plain order with a display quantity becomes an iceberg.
     */
    static OrderInfo buildOrder(RfqOrderParams params) {
        final Contract contract = params.getContract();
        final BuySell side = params.getSide();
        final int quantity = params.getQuantity().intValue();
        final ClearingExchange account = params.getAccount();

        final OrderInfo order = OrderNode.newBlankOrder();
        final LegInfo leg = LegRow.emptyLeg();
        // Exactly one leg, numbered 1, carrying the same contract, side and lots as the order
        // itself.
        order.legInfo = new LegInfo[] { leg };
        leg.legNo = 1;
        leg.glContract = contract.getGlContract();
        leg.legLots = quantity;
        leg.ticks = 1;
        leg.setLegBuySell(side);
        order.glContract = contract.getGlContract();
        order.setOrderBuySell(side);
        order.orderLots = quantity;
        order.setModality(params.getModality());
        order.orderValidity = params.getValidity();
        order.account = account.getName();
        order.institution = account.getDescription();
        order.mifidClientIDCode = account.getType();
        ClearingKeysUpdater.applyClearingKeys(order, account);
        order.openCloseInd = OpenCloseField.findOpenCloseMode(contract.getExchange());
        // The limit price is set for every order type, so a stop order keeps the gap-moved price
        // as its limit.
        order.setLimitPrice(params.getBidPrice());
        // A stop order never becomes an iceberg, even when it has a display quantity.
        if (params.getOrderType() == OrderType.STOP) {
            order.triggerList = SecondModelTypeRegistry.join(TriggerType.STOP);
            order.setTriggerPrice(params.getAskPrice());
        } else if (params.getOrderType() == OrderType.NONE && params.getSequence() > 0) {
            order.triggerList = SecondModelTypeRegistry.join(TriggerType.ICEBERG);
            order.triggerQuantity1 = params.getSequence();
        }
        return order;
    }
}
