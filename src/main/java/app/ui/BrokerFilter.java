/*
 * Filters routing destinations by the user's broker setting: a destination passes when that
 * setting is empty or contains its name, so with the setting holding only A, destination B is
 * rejected.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.routing.RoutingDestination;
import com.obvevex.ostp.client.common.UserSettings;

final class BrokerFilter implements ItemFilter
{
    private GatewayResponseHandler owner;

    BrokerFilter(GatewayResponseHandler owner_)
    {
        owner = owner_;
    }

    @Override
    public final boolean accept(final Object item_)
    {
        RoutingDestination destination_ = (RoutingDestination)item_;
        if (!UserSettings.getInstance().BROKER_FILTER.isEmpty() && !UserSettings.getInstance().BROKER_FILTER.contains(destination_.getName()))
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
