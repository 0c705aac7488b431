/*
 * Builds SFE order messages by letting OrderMessageMapper produce the new and update messages,
 * then adjusting the order type in field 113 of the first record. Cancel messages come from the
 * base class unchanged. The order type written depends on the order's modality, its
 * orderTypeByOrig value and whether its trigger list holds the STOP flag.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.OrderType;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.caldalix.sclib.codec.Record;

public final class SfeOrderBuilder extends OrderMessageMapper {

    public SfeOrderBuilder(SessionContext sessionContext) {
        super(sessionContext, ExchangeLicsym.SFE);
    }

    @Override
    protected final V5DecodedMessage buildNewOrder(FilledOrderEntry filledOrder, OrderRequest2 orderRequest,
        OrderInfo orderInfo, LegInfo mainGLCII,
        String orderId, String orderL7SymStr, String ordNdBuySellCode,
        LegInfo[] legInfos, GLContractInfo rootGLCI, V5DecodedMessage sleSendMsg,
        int legsGenericInfo, boolean resubmit) throws OrderBuildException {

        // Any OrderBuildException from the superclass propagates before field 113 is touched.
        V5DecodedMessage result = super.buildNewOrder(filledOrder, orderRequest, orderInfo, mainGLCII,
             orderId, orderL7SymStr, ordNdBuySellCode, legInfos, rootGLCI, sleSendMsg, legsGenericInfo, resubmit);

        addOpenCloseInd(orderInfo, result);

        return result;
    }

    @Override
    protected final V5DecodedMessage buildUpdateOrder(OrderRecord orderRecord, OrderRequest2 orderRequest,
        OrderInfo orderInfo, LegInfo mainLeg,
        String orderId, String orderL7SymStr, String ordNdBuySellCode,
        LegInfo[] legInfos, GLContractInfo rootGLCI, V5DecodedMessage sleSendMsg,
        int legsGenericInfo, boolean resubmit)  {

        // Update messages get the same field 113 adjustment as new ones.
        V5DecodedMessage result = super.buildUpdateOrder( orderRecord, orderRequest, orderInfo, mainLeg,
                    orderId, orderL7SymStr, ordNdBuySellCode, legInfos, rootGLCI, sleSendMsg, legsGenericInfo, resubmit);

        addOpenCloseInd(orderInfo, result);

        return result;
    }

    /**
     * The two checks run in order, so the second one wins: a LIMIT order with a STOP trigger ends
     * with MarketLimit even if the first check wrote Limit. A LIMIT order with orderTypeByOrig of
     * 0 or below and no STOP trigger gets Limit. Any other order keeps whatever field 113 value
     * the base class wrote, for example a LIMIT order with orderTypeByOrig 3 and no STOP.
     */
    private static void addOpenCloseInd(OrderInfo orderInfo, V5DecodedMessage sleSendMsg) {
        Record sleSendFld = sleSendMsg.getFirstField();

        if (orderInfo.modality == Modality.LIMIT && orderInfo.orderTypeByOrig <= 0) {
            sleSendFld.setInt( OrderType.Limit.getCode(), 113 );
        }

        // a stop-triggered limit order is sent as market-limit
        if (SecondModelTypeRegistry.getInstance().containsFlag(orderInfo.triggerList, TriggerType.STOP)
                && orderInfo.modality == Modality.LIMIT) {
           sleSendFld.setInt( OrderType.MarketLimit.getCode(), 113 );
        }
    }
}
