/*
 * Builds a single order from an order node. It copies the node's order, applies its validity and
 * copies each leg, filling in per-leg lots and ticks from the quantity source. It then sets the
 * limit price parsed from the price text for the order's contract. The returned array always holds
 * one order, and that instance stays in a field until the next call.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

public final class StrategyOrderBuilder extends OrderBuilderBase implements OrderBuilder {
    private OrderQuantitySource lotsProvider;
    private OrderInfo orderInfo;

    public StrategyOrderBuilder( OrderQuantitySource lotsProvider ) {
        super();
        this.lotsProvider = lotsProvider;
    }

    @Override
    public final OrderInfo[] buildOrders(OrderNode source) {
        orderInfo = OrderNode.copyOrder(source.getOrderInfo());
        setValidity( orderInfo, source.getOrderInfo().getOrderValidity(),
                     source.getUntilDateTime() );
        final int legCount = source.getLegCount();
        orderInfo.legInfo  = new LegInfo[ legCount ];
        // Lots text that is not an integer throws NumberFormatException here, outside the per-leg
        // catch, so the build fails before any leg is copied.
        orderInfo.orderLots   = Integer.parseInt(lotsProvider.getLots());
        for (int i = 0; i < legCount; i++) {
            orderInfo.legInfo[ i ] =
                LegRow.copyLeg( source.getLeg( i + 1 ).getLeg() );

            try {
                int orderLots = Integer.parseInt(lotsProvider.getLots());
                // For a strategy contract, each leg's lots and ticks come from the contract source
                // for that leg index. Otherwise the lots and a tick count of one are written to
                // the first leg.
                if ( source.getOrderInfo().glContract.getMarketLicsym().isStrategy() ) {
                    orderInfo.legInfo[ i ].legLots = source.getContractSource().getSideAt( orderLots, i );
                    orderInfo.legInfo[ i ].ticks   = source.getContractSource().getSide( i );
                }
                else {
                  orderInfo.legInfo[ 0 ].legLots = orderLots;
                  orderInfo.legInfo[ 0 ].ticks   = 1;
                }
            }
            catch (NumberFormatException ex) {
                // A lots text that fails to parse at this point marks the leg with -1 lots instead
                // of aborting the build.
                orderInfo.legInfo[ i ].legLots = -1;
            }

        }
        Contract cont = StaticDataProviderHolder.getInstance().getContract(orderInfo.getGLContract());
        orderInfo.setLimitPrice( Config.getPriceConverter().parseDouble(cont, lotsProvider.getPrice()) );
        return new OrderInfo[]{ orderInfo };
    }
 }
