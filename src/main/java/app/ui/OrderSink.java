package app.ui;

import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

/**
 * Receives fill events from the order feed.
 */
public interface OrderSink {

    /**
     * @param volume quantity from fill
     * @param price of fill
     */
    void onFill(String account, OrderInfo order, LegInfo legInfo, FillInfo fill, int volume, double price);

    /**
     * Called when a fill is withdrawn; the tracker drops that fill id.
     */
    void onFillIds(String account, OrderInfo order, LegInfo legInfo, FillInfo fill);

    /**
     * Clears state, removing all accounts.
     */
    void clear();

}
