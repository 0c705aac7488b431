/*
 * Pairs an order operation with the order it acts on and exposes the order's exchange to
 * ExchangeResolver visitors. The exchange is read once, from the order's contract at construction,
 * so later changes to that contract do not affect it.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.order.OmsOperation;
import com.obvevex.ostp.clientserver.order.OrderInfo;

public class OrderOperationContext
        implements ExchangeResolver {

    private final ExchangeLicsym exchangeLicsym;
    private final OmsOperation operation;
    private final OrderInfo orderInfo;

    public OrderOperationContext(final OmsOperation operation, final OrderInfo orderInfo) {
	AppUtils.requireNonNull(operation);
	AppUtils.requireNonNull((Object) orderInfo);
        // The order must have a contract; a null glContract throws NullPointerException here.
        this.exchangeLicsym = orderInfo.glContract.getExchangeLicsym();
        this.operation = operation;
        this.orderInfo = orderInfo;
    }

    @Override
    public ExchangeLicsym getExchangeLicsym() {
        return exchangeLicsym;
    }

    public OmsOperation getOperation() {
        return operation;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    @Override
    public Object resolve( final ValueVisitor visitor ) {
        // Double dispatch: the visitor receives this context and returns its own result.
        return visitor.visit( this );
    }
}
