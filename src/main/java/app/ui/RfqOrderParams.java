package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.order.BuySell;

/**
 * The order a ladder click asks for: contract, side, quantity, prices and order parameters.
 */
public interface RfqOrderParams {
    Contract getContract();

    BuySell getSide();

    /**
     * Boxed; callers unbox it with intValue, so a null quantity throws there.
     */
    Integer getQuantity();

    /**
     * The order's limit price; for a stop order already moved by the price gap.
     */
    Double getBidPrice();

    Modality getModality();

    OrderValidity getValidity();

    ClearingExchange getAccount();

    /**
     * Only STOP and NONE get special handling when the order is built. NONE with a positive
     * display quantity becomes an iceberg.
     */
    OrderType getOrderType();

    /**
     * The display (iceberg) quantity.
     */
    int getSequence();

    /**
     * The clicked price itself; the trigger price of a stop order.
     */
    Double getAskPrice();
}
