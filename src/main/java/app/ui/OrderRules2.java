package app.ui;

import com.obvevex.ostp.frontend.OrderHolder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public final class OrderRules2 {

    public static final OrderLeg ruleSplit = new CanSplitRule();
    public static final OrderLeg ruleBulk = new BulkRule();
    public static final OrderLeg ruleMerge = new CanMergeRule();
    public static final OrderLeg ruleRelease = new CanReleaseRule();

    public static final OrderLeg ruleCancel = new CanCancelRule();
    public static final OrderLeg ruleParentChild = new ParentChildExchangeRule();

    /**
     * Enables the specified button if the specified order is eligible by the
     * specified rule.
     */
    public static boolean enableIfMatch(final JComponent component, final OrderHolder order, final OrderLeg rule) {
        final ArrayList<OrderHolder> orderList = new ArrayList<>();
        orderList.add(order);
        return enableIfAllMatch(component, orderList, rule);
    }

    /**
     * Enables the specified button if all of the specified orders are eligible
     * by the specified rule.
     */
    public static boolean enableIfAllMatch(final JComponent component, final List orders, final OrderLeg rule) {
        boolean eligible = true;
        for (final OrderHolder order : (List<OrderHolder>) orders) {
            if (!rule.isEligible(OrderNode.fromNode(order))) {
                eligible = false;
                break;
            }
        }

        // Goes through setEnabledIfPresent, so components that were never added to a panel are
        // handled there.
        WindowUtils.setEnabledIfPresent(component, eligible);
        return eligible;
    }

    /**
     * Enables the specified component if the rule matches the list as a whole.
     */
    public static boolean enableIfListMatch(final JComponent component, final List orders, final OrderLeg rule) {
        boolean eligible = true;

        if (!rule.matchesAll(orders)) {
            eligible = false;
        }

        WindowUtils.setEnabledIfPresent(component, eligible);
        return eligible;
    }
}
