/*
 * Builds single-order messages for a given exchange symbol by filling the one Record of a new
 * V5DecodedMessage with fixed field numbers, without calling the OrderMessageMapper build methods.
 * New and update builds write mostly the same fields but differ in action type, identifiers and
 * quantities. Each build finishes by calling a base-class status-flag method.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.OrderActionType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderKind;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.caldalix.sclib.codec.Record;

/**
 * Builds single-order SLE messages directly from OrderInfo for the given exchange.
 */
public final class LicsymOrderBuilder extends OrderMessageMapper {

    /**
     * @param exchangeLicsym - exchange licensing symbol; exchange type
     */
    public LicsymOrderBuilder(SessionContext sessionContext, ExchangeLicsym exchangeLicsym) {
        super(sessionContext, exchangeLicsym);
    }

    /**
     * Builds a fresh message and reads neither sleSendMsg, legInfos, mainGLCII, orderEntry nor
     * generalLegInfo, so only the order itself is encoded.
     */
    @Override
    protected final V5DecodedMessage buildNewOrder(FilledOrderEntry orderEntry, OrderRequest2 request,
        OrderInfo orderInfo, LegInfo mainGLCII, String requestId, String exchSymbol, String orderBuySellCode,
        LegInfo[] legInfos, GLContractInfo rootGLCI, V5DecodedMessage sleSendMsg,
        int generalLegInfo,
        boolean resubmitExchange) {

        V5DecodedMessage message = new V5DecodedMessage(MessageType3.ORDER_SEND_COMMAND, 1);
        GLContract glContract = orderInfo.glContract;

        Record sleSendFld = message.getFirstField();

        // Field 1 holds the order action code: the create value here, the update value in
        // buildUpdateOrder.
        sleSendFld.setInt(OrderActionType.CREATE_0_48.getNumericValue(), 1);
        addBuySell(orderInfo.orderBuySell, sleSendFld);
        sleSendFld.setString(requestId, 5);
        // The full order quantity goes in field 21, whereas buildUpdateOrder sends only the
        // unfilled part.
        sleSendFld.setInt(orderInfo.orderLots, 21);
        addModality(orderInfo, sleSendFld);
        addOrderValidity(orderInfo, sleSendFld);
        addTriggerValidity(orderInfo, sleSendFld);
        sleSendFld.setInt(79, 34);
        sleSendFld.setString(exchSymbol, 54);
        sleSendFld.setString(orderBuySellCode, 1188);

        AppUtils.setStringField(sleSendFld, rootGLCI.getTradeCurrency(), 106);

        // These values are fixed on every new order and do not depend on the OrderInfo.
        sleSendFld.setInt(-1, 113);
        sleSendFld.setInt(2, 174);

        sleSendFld.setInt(0, 2704);
        sleSendFld.setInt(0, 2722);
        sleSendFld.setInt(0, 20013);

        AppUtils.writeContractFields(glContract, sleSendFld);

        sleSendFld.setInt(OrderKind.SINGLE_ORDER_O_79.getNumericValue(), 20023);
        sleSendFld.setInt(79, 20024);

        sleSendFld.setString(orderInfo.account, 447);

        // Called last, once every field is written, with only the request; the update path calls
        // applyStatusFlags, which also takes the OrderInfo.
        applyStatusFlagsPending(request, message);

        return message;
    }

    /**
     * Map from OrderInfo to SLE Message
     */
    @Override
    protected final V5DecodedMessage buildUpdateOrder(OrderRecord orderRecord, OrderRequest2 orderRequest, OrderInfo orderInfo,
            LegInfo mainGLCII, String newOrcId, String exchSymbol, String orderBuySellCode, LegInfo[] legInfos,
            GLContractInfo rootGLCI, V5DecodedMessage sleSendMsg, int legsGenericInfo, boolean resubmitExchange) {

        // Builds the same fresh one-record message as buildNewOrder; orderRecord, sleSendMsg,
        // legInfos and mainGLCII are not read.
        V5DecodedMessage message = new V5DecodedMessage(MessageType3.ORDER_SEND_COMMAND, 1);
        GLContract glContract = orderInfo.glContract;

        Record sleSendFld = message.getFirstField();
        // Field 0 carries the order's global id so that the update refers to the existing order;
        // the new request id goes in field 5 and the exchange order id in field 7.
        sleSendFld.setString(orderInfo.globalSLEOrderId, 0);

        sleSendFld.setInt(OrderActionType.UPDATE_2_50.getNumericValue(), 1);
        addBuySell(orderInfo.orderBuySell, sleSendFld);
        sleSendFld.setString(newOrcId, 5);
        sleSendFld.setString(orderInfo.exchangeOrderId, 7);

        // only the not yet filled quantity is resent
        sleSendFld.setInt(orderInfo.orderLots - orderInfo.cumulQty, 21);

        addOrderValidity(orderInfo, sleSendFld);
        addTriggerValidity(orderInfo, sleSendFld);
        addModality(orderInfo, sleSendFld);

        sleSendFld.setString(orderInfo.account, 447);

        sleSendFld.setInt(79, 34);
        sleSendFld.setString(exchSymbol, 54);
        sleSendFld.setString(orderBuySellCode, 1188);

        // The remaining quantity goes in field 63, and the cumulative filled quantity goes in
        // field 64 only when it is non-zero, so an unfilled order omits field 64. For example, 10
        // lots with 4 filled sends 6 in field 21 and 4 in field 64.
        sleSendFld.setInt(orderInfo.remainQty, 63);
        if (orderInfo.cumulQty != 0) {
            sleSendFld.setInt( orderInfo.cumulQty, 64 );
        }

        sleSendFld.setInt(0, 2704);
        sleSendFld.setInt(0, 2722);
        sleSendFld.setInt(0, 20013);

        AppUtils.writeContractFields(glContract, sleSendFld);

        sleSendFld.setInt(OrderKind.SINGLE_ORDER_O_79.getNumericValue(), 20023);

        sleSendFld.setInt(79, 20024);

        applyStatusFlags(orderRequest, message, orderInfo);

        return message;
    }

}
