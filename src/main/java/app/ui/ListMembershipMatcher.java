package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

import java.util.List;

/**
 * Matches order nodes against the list given at construction.
 */
final class ListMembershipMatcher implements Matcher {
    /**
     * Holds the list reference as passed, so changes made to that list later affect what matches.
     */
    private List list;

    ListMembershipMatcher(List list) {
        this.list = list;
    }

    @Override
    public final boolean matches(Object o) {
        // Throws ClassCastException for any element that is not an OrderNode.
        OrderNode node = (OrderNode) o;
        return OrderActions.allMatchOrderList(list, node);
    }
}
