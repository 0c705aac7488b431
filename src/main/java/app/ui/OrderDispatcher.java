/*
 * Turns an order into a decoded V5 message, taking the order as a filled entry, a stored record or
 * an order entry, together with the request that gives the action. Failures are reported as an
 * order build exception.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public interface OrderDispatcher
{

    V5DecodedMessage sendRequest(FilledOrderEntry entry, OrderRequest2 orderRequest) throws OrderBuildException;

    V5DecodedMessage sendRequest(OrderRecord order, OrderRequest2 orderRequest) throws OrderBuildException;

    V5DecodedMessage sendRequest(OrderEntry entry, OrderRequest2 orderRequest) throws OrderBuildException;

}
