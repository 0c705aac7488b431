package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.util.Date;

/**
 * Shared steps of the order builders: copying the contract onto the order and its legs, and the
 * validity with its end date.
 */
public abstract class OrderBuilderBase {

    /**
     * A null contract leaves the order without one.
     */
    protected final void setContract(OrderInfo order, Contract contract) {
        order.glContract = contract == null ? null : contract.getGlContract();
    }

    protected final void setLegContract(LegInfo leg, Contract contract) {
        // A contract is required here: unlike setContract there is no null case, and a null
        // contract fails on the call.
        leg.glContract = contract.getGlContract();
    }

    /**
     * The end date is kept only for good-till-date orders; any other validity clears it.
     */
    protected final void setValidity(OrderInfo order, OrderValidity validity, Date until) {
        order.orderValidity = validity;
        // Example: a good-till-date order keeps the given date, while a day order gets a null date
        // even when one is passed.
        order.untilDateTime = validity == OrderValidity.GOOD_TILL_DATE ? until : null;
    }
}
