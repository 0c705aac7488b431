/*
 * Builds order entries from client requests and turns them into outbound SLE messages. The create
 * methods cast the request to DefaultOrderRequest, stamp leg references and pass each order
 * through OrderValidator.prepareOrder. The to methods pick an OrderDispatcher for the exchange
 * licsym of the order's contract through ExchangeRouter and let it send the request.
 * OrderBuildException passes through unchanged, other failures are wrapped in it, and SneakyThrows
 * lets checked exceptions leave methods that do not declare them.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.util.Date;

import lombok.SneakyThrows;

public final class OrderRequestHandler implements SleOrderFactory {
    private final OrderValidator orderValidator;
    private final ExchangeRouter exchangeRouter;

    public OrderRequestHandler(OrderValidator orderValidator, SessionContext sessionContext)
        throws Exception {
        AppUtils.requireNonNull(orderValidator);
        this.orderValidator = orderValidator;
        // The router is created per handler from the session context, and a failure while building
        // it propagates out of this constructor.
        exchangeRouter = new ExchangeRouter(sessionContext);
    }

    @Override
    @SneakyThrows
    public final FilledOrderEntry[] createNdOrders(long orderId, OrderRequest2 request) {
        try {
            // A request of any other type fails this cast, and the ClassCastException is wrapped
            // in an OrderBuildException below.
            final DefaultOrderRequest orderRequest = (DefaultOrderRequest) request;
            final OrderInfo[] orders = orderRequest.getOrderInfos();

            final FilledOrderEntry[] entries = new FilledOrderEntry[orders.length];
            for (int i = 0; i < orders.length; i++) {
                OrderInfo order = orders[i];

                final String trader = orderRequest.getClientId();

                // Only the first leg gets the global SLE order id before validation; prepareOrder
                // later overwrites every leg's reference with a leg-suffixed form of that id. An
                // empty leg array fails here first.
                final LegInfo leg = order.legInfo[0];
                leg.setObmsReference(order.getGlobalSLEOrderId());
                order = orderValidator.prepareOrder(order, null, trader,
                    orderRequest.getSequenceNumber());

                // Every entry shares the batch orderId and the request sequence number; the global
                // SLE order id already on each order is used as is.
                entries[i] = new FilledOrderEntry(orderId, request.getSequenceNumber(), order, null);
            }
            return entries;
        } catch (OrderBuildException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new OrderBuildException(ex.getMessage(), ex);
        }
    }

    @Override
    @SneakyThrows
    public final FilledOrderEntry createNdOrder(long orderId, OrderRequest2 request) {
        try {
            final DefaultOrderRequest orderRequest = (DefaultOrderRequest) request;

            OrderInfo order = orderRequest.getOrderInfo();

            final String trader = orderRequest.getClientId();

            // The request's global SLE order id is stamped on the order before the first leg
            // copies it as its reference.
            order.setGlobalSLEOrderId(request.getGlobalSleOrderId());

            LegInfo leg = order.legInfo[0];
            leg.setObmsReference(order.getGlobalSLEOrderId());
            order = orderValidator.prepareOrder(order, null, trader, orderRequest.getSequenceNumber());

            return new FilledOrderEntry(orderId, request.getSequenceNumber(), order, null);
        } catch (OrderBuildException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new OrderBuildException(ex.getMessage(), ex);
        }
    }

    @Override
    @SneakyThrows
    public final OrderRecord createNbOrder(long orderId, OrderRequest2 request,
        OrderInfo recreateOrder) {
        try {
            final DefaultOrderRequest orderRequest = (DefaultOrderRequest) request;

            final String trader = orderRequest.getClientId();

            // recreateOrder is passed as previousState, so when it is present the originator and
            // creation times are carried over from it instead of being set to this change.
            final OrderInfo order = orderValidator.prepareOrder(orderRequest.getOrderInfo(),
                recreateOrder, trader, orderRequest.getSequenceNumber());
            return new OrderRecord(orderId, request.getSequenceNumber(), order);
        } catch (OrderBuildException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new OrderBuildException(ex.getMessage(), ex);
        }
    }

    @Override
    @SneakyThrows
    public final OrderEntry createNaOrder(long orderId, OrderRequest2 request, OrderInfo orderInfo) {
        try {
            final DefaultOrderRequest orderRequest = (DefaultOrderRequest) request;

            final String trader = orderRequest.getClientId();

            // Works on a copy of the given order. The change trader and last-change time come from
            // this request, while the creation and client-origination times are copied back from
            // the original.
            final OrderInfo order = OrderInfo.copy(orderInfo);

            order.changeTrader = trader;
            order.creationDateTime = orderInfo.creationDateTime;
            order.gmtTimeOfMessageOriginationFromClient =
                orderInfo.gmtTimeOfMessageOriginationFromClient;
            // The sequence number is used as the Date's millisecond value, the same way
            // prepareOrder stamps times.
            order.lastChangeDateTime = new Date(orderRequest.getSequenceNumber());

            return new OrderEntry(orderId, request.getSequenceNumber(), order);
        } catch (final RuntimeException ex) {
            throw new OrderBuildException(ex.getMessage(), ex);
        }
    }

    @Override
    @SneakyThrows
    public final V5DecodedMessage toSleNd(FilledOrderEntry orderEntry, OrderRequest2 request) {
        try {
            // The dispatcher is chosen by the exchange licsym of the order's contract; the three
            // to methods differ only in the entry type they send.
            final OrderDispatcher dispatcher =
                exchangeRouter.getMapper(orderEntry.getOrderInfo().glContract.getExchangeLicsym());
            return dispatcher.sendRequest(orderEntry, request);
        } catch (OrderBuildException ex) {
            throw ex;
        } catch (Exception ex) {
            // Here the wrapper is built from the cause alone, with no separate message.
            throw new OrderBuildException(ex);
        }
    }

    @Override
    @SneakyThrows
    public final V5DecodedMessage toSleNb(OrderRecord order, OrderRequest2 request) {
        try {
            final OrderDispatcher dispatcher =
                exchangeRouter.getMapper(order.getOrderInfo().glContract.getExchangeLicsym());
            return dispatcher.sendRequest(order, request);
        } catch (OrderBuildException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new OrderBuildException(ex);
        }
    }

    @Override
    @SneakyThrows
    public final V5DecodedMessage toSleNa(OrderEntry order, OrderRequest2 request) {
        try {
            final OrderDispatcher dispatcher =
                exchangeRouter.getMapper(order.getOrderInfo().glContract.getExchangeLicsym());
            return dispatcher.sendRequest(order, request);
        } catch (OrderBuildException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new OrderBuildException(ex);
        }
    }

    /**
     * Left empty, so stopping the handler does not touch the router or the validator.
     */
    @Override
    public final void stop() {
    }
}
