package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

/**
 * The order an order view describes: its contract and legs, side, quantity, account, modality,
 * prices, validity and parent orders. A stop price makes it a stop order.
 */
final class ViewOrderList implements OrderCollection {

    private final OrderInfo[] orders;

    ViewOrderList(final OrderView2 view) {
        // The list always holds exactly one order, built once here.
        orders = new OrderInfo[] { buildOrder(view) };
    }

    private OrderInfo buildOrder(final OrderView2 view) {
        final OrderInfo order = OrderNode.newBlankOrder();
        final Contract contract = view.getProduct();
        order.glContract = contract.getGlContract();
        setAccountInfo(order, view.getAccount());
        // Open/close mode is chosen by the contract's exchange.
        order.openCloseInd = OpenCloseField.findOpenCloseMode(contract.getExchange());
        final int lots = view.getOrderQuantity();
        order.orderLots = lots;
        order.setOrderBuySell(view.getBuySell());

        // A strategy is ordered through its legs; any other contract is its only leg.
        final Contract[] legs = contract instanceof ContractStrategy ? ((ContractStrategy) contract).isAbsoluteLimitSet()
                : new Contract[] { contract };
        final ContractNotes parents = view.getContractNotes();
        order.legInfo = new LegInfo[legs.length];
        for (int i = 0; i < legs.length; i++) {
            final LegInfo leg = LegRow.emptyLeg();
            order.legInfo[i] = leg;
            // Leg numbers start at 1.
            leg.legNo = i + 1;
            leg.glContract = legs[i].getGlContract();
            // A single leg takes the order's side and full lot count at one tick each. The legs of
            // a strategy take their side, lots and ticks from the contract by leg index.
            if (legs.length == 1) {
                leg.setLegBuySell(view.getBuySell());
                leg.legLots = lots;
                leg.ticks = 1;
            } else {
                leg.setLegBuySell(contract.getLegBuySell(view.getBuySell(), i));
                leg.legLots = contract.getSideAt(lots, i);
                leg.ticks = contract.getSide(i);
            }
            // A leg's parent order is looked up by the leg's own contract, and only when the view
            // has notes.
            if (parents != null && parents.hasNotes()) {
                leg.parentOrderId = parents.getNote(leg.glContract);
            }
        }
        if (parents != null && parents.hasNotes()) {
            // The order-level parent is looked up by the order's contract, not by a leg's.
            order.parentOrderId = parents.getNote(order.glContract);
        }
        order.isParent = view.isMarketOrder();

        order.setModality(view.getModality());
        order.setLimitPrice(view.getLimitPrice());
        order.orderValidity = view.getValidity();
        // Only a good-till-date order keeps the expiry date; any other validity clears it.
        order.untilDateTime = view.getValidity() == OrderValidity.GOOD_TILL_DATE ? view.getExpiryDate() : null;
        final Double stopPrice = view.getStopPrice();
        // A stop price that ContractPrice treats as null means no trigger. Otherwise the order
        // gets a STOP trigger with that price and the view's execution type as trigger validity.
        if (!ContractPrice.isNullPrice(stopPrice)) {
            order.triggerList = SecondModelTypeRegistry.join(new TriggerType[] { TriggerType.STOP });
            order.setTriggerPrice(stopPrice);
            order.triggerValidity = view.getExecutionType();
        }
        return order;
    }

    @Override
    public final OrderInfo[] getOrders() {
        return orders;
    }

    /**
     * @return the order of the list on the contract of the key, or null
     */
    @Override
    public final OrderInfo lookupOrder(final OrderInfo key) {
        for (final OrderInfo order : orders) {
            // Contracts are compared null-safe, and the first order matching the key's contract
            // wins.
            if (Values.equalsNullSafe(order.glContract, key.glContract)) {
                return order;
            }
        }
        return null;
    }

    /**
     * Puts the account, its institution and client code, and its clearing keys on the order; a
     * null account leaves the order without one.
     */
    @Override
    public final void setAccountInfo(final OrderInfo order, final ClearingExchange account) {
        // Without an account, the account, institution, client code and clearing keys are left as
        // the blank order has them.
        if (account != null) {
            order.account = account.getName();
            order.institution = account.getDescription();
            order.mifidClientIDCode = account.getType();
            ClearingKeysUpdater.applyClearingKeys(order, account);
        }
    }
}
