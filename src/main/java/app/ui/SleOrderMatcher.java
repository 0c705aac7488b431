/*
 * Keeps only OrderNode rows in OrderCache's filtered view, so leg rows and other OrderHolder types
 * are left out.
 */
package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.frontend.OrderHolder;

final class SleOrderMatcher implements Matcher
{
    SleOrderMatcher(final OrderCache owner_)
    {

    }

    @Override
    public final boolean matches(final Object value_)
    {
        OrderHolder item_;
        return (item_ = (OrderHolder)value_) instanceof OrderNode;
    }
}
