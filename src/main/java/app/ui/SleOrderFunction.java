/*
 * Maps each row of OrderCache's filtered list to OrderNode by a cast, which holds because
 * SleOrderMatcher lets only OrderNode rows through.
 */
package app.ui;

import ca.odell.glazedlists.FunctionList;

import com.obvevex.ostp.frontend.OrderHolder;

final class SleOrderFunction implements FunctionList.Function
{
    SleOrderFunction(final OrderCache owner_)
    {

    }

    @Override
    public final Object evaluate(final Object value_)
    {
        OrderHolder item_;
        return (OrderNode)(item_ = (OrderHolder)value_);
    }
}
