package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.frontend.OrderHolder;

/**
 * Matcher used to filter out orders which are not eligible for adding to a parent order.
 */
final class ChildOrderMatcher2 implements Matcher {
    private OrderNode parent;

    ChildOrderMatcher2(OrderNode parent) {
        this.parent = parent;
    }

    @Override
    public final boolean matches(Object item) {
        OrderNode o;

        o = ((OrderHolder) item).getOrder();

        // Uses the same check as the final reparent, but with the flag false, so it only filters
        // the list.
        if (!OrderActions.validateReparent(o, this.parent, false)) {
            return (false);
        }

        // order is valid child
        return (true);
    }

}
