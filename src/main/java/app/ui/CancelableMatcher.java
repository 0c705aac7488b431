/*
 * Accepts a list element only when it is an OrderNode whose order can be amended and whose
 * originator equals the current context's user name, so other users' orders stay out of the list.
 */
package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.frontend.OrderHolder;

final class CancelableMatcher implements Matcher {
    public final boolean matches(Object o) {
        OrderHolder q = (OrderHolder) o;
        OrderNode cs = q.getOrder();
        if (q instanceof OrderNode && cs.canAmend() && Values.equalsNullSafe(cs.getOriginator(), ContextHolder.getContext().getUserName()))
            return true;
        else
            return false;
    }
}
