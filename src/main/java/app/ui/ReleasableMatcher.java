/*
 * Accepts a list element only when it is an OrderNode whose order reports that it can be released.
 */
package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.frontend.OrderHolder;

final class ReleasableMatcher implements Matcher {
    public final boolean matches(Object o) {
        OrderHolder q = (OrderHolder) o;
        OrderNode cs = q.getOrder();
        if (q instanceof OrderNode && cs.canRelease())
            return true;
        else
            return false;
    }
}
