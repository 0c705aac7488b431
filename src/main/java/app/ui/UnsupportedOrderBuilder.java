/*
 * Registers the NONE exchange symbol with OrderMessageMapper but refuses to build new or update
 * orders: both methods throw UnsupportedOperationException before reading any argument. Cancel
 * building is not overridden, so it follows the base class.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

/**
 * Unsupported Exchange OrderBuilder.
 */

public final class UnsupportedOrderBuilder extends OrderMessageMapper {

    public UnsupportedOrderBuilder(SessionContext sessionContext) {
        super(sessionContext, ExchangeLicsym.NONE);
    }

    @Override
    protected final V5DecodedMessage buildNewOrder(FilledOrderEntry filledOrder,
        OrderRequest2 orderRequest, OrderInfo orderInfo, LegInfo mainGLCII,
        String orderLicsymStr, String orderL7SymStr, String ordNdBuySellCode,
        LegInfo[] legInfos, GLContractInfo rootGLCI, V5DecodedMessage sleSendMsg,
        int legsGenericInfo, boolean resubmit) {
        // The exception is unchecked, so callers get no OrderBuildException and must handle this
        // runtime exception themselves.
        throw new UnsupportedOperationException();
    }

    @Override
    protected final V5DecodedMessage buildUpdateOrder(OrderRecord orderRec, OrderRequest2 request, OrderInfo orderInfo,
        LegInfo mainGLCII, String orderLicsymStr, String orderL7SymStr, String ordNdBuySellCode,
        LegInfo[] legInfos, GLContractInfo rootGLCI, V5DecodedMessage sleSendMsg, int legsGenericInfo, boolean resubmit)  {
        throw new UnsupportedOperationException();
    }
}
