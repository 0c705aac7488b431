/*
 * Contract of an order ticket view: operations to submit, show, copy and load orders, reset and
 * refresh the form and prices, show colored messages and alerts, and switch the read-only,
 * enabled, submit and cancel states along with the routing, account, execution type and client
 * fields.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOrigin;
import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacity;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.frontend.ExchangeStop;

import java.awt.Color;

public interface OrderTicketView {
    
    /**
     * Takes the order's parts as separate arguments, with price boxed as a Double and quantity as
     * a plain int, instead of an OrderInfo.
     */
    void submitOrder(GLContract contract, BuySell buySell, Double price, int quantity, ClearingExchange amendRequest, ExchangeStop exchangeStop);

    void showOrder(OrderInfo order, ClearingExchange amendRequest, int status);
    
    void setOrderInfo(OrderInfo orderInfoToCopy);

    void clearForm();
    
    void refreshPrices();

    void resetFields();
    
    void refreshLayout();
    
    void showMessage(Color color, String message);
    
    void showAlert(Color color, String message);
    
    void setReadOnly(boolean isReadOnly);
    
    void setQuoteData(OrderView targetQuote);
    
    void setEnabledState(boolean b);
    
    ContractField getPriceModel();
    
    void updateState();

    /** Opens the ticket for an order of the tactic: a cross type or the cross order type. */
    void setCrossType(OrderView tactic);

    /** Opens the ticket for a flex trade on its contract. */
    void showFlexTrade();

    FlexTradePanel getBookView();
    
    void loadOrder(OrderInfo order);

    /**
     * The flag tells the view whether the position is being set during initialization.
     */
    void setPosition(PositionTracker position, boolean isInitialization);
    
    void setAutoCreateVisible(boolean b);

    void setRoutingType(OrderOrigin orderOrigin);

    void setAccount(String accountStr);

    void setExecutionType(PartyCapacity partyCapacity);

    void setClientId(String clientId);

    void setSubmitEnabled(boolean enabled);

    void setCancelEnabled(boolean enabled);
}
