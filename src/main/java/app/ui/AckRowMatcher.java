/*
 * Glazed Lists filter that passes only OrderNode elements that OrderActions.isSubmitting accepts;
 * a non-OrderHolder element fails the cast.
 */
package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.frontend.OrderHolder;

final class AckRowMatcher implements Matcher {
    AckRowMatcher() {
    }

    @Override
    public final boolean matches(final Object obj) {
        return (((OrderHolder)obj) instanceof OrderNode) && OrderActions.isSubmitting((OrderNode)obj);
    }
}
