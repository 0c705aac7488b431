/*
 * Adapts the messages of OrderMessageMapper for the LIFUS exchange symbol: each build first lets
 * the superclass produce the complete message, then patches it. New and update messages get value
 * 2 in field 174 of each of the first legsCount records. New, update and cancel messages all get
 * an originator string in field 130 of the first record.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.caldalix.sclib.codec.Record;

public final class LifusOrderBuilder extends OrderMessageMapper {

    public LifusOrderBuilder(SessionContext sessionData) {
        super(sessionData, ExchangeLicsym.LIFUS);
    }

    @Override
    protected final V5DecodedMessage buildNewOrder(FilledOrderEntry entry, OrderRequest2 request,
        OrderInfo orderInfo, LegInfo mainLeg,
        String orderId, String sleUserFld, String orderBuySellCode,
        LegInfo[] addLegInfos, GLContractInfo rootContractInfo,
        V5DecodedMessage sleSendMsg, int legsCount, boolean resubmit) throws OrderBuildException {

        // Any OrderBuildException from the superclass propagates before anything is patched; the
        // loop below then reads records 0 to legsCount-1 by index.
        V5DecodedMessage message = super.buildNewOrder(entry, request, orderInfo, mainLeg,
            orderId, sleUserFld, orderBuySellCode, addLegInfos, rootContractInfo,
                sleSendMsg, legsCount, resubmit);

        // With legsCount of 0 no record gets field 174, yet the originator is still written to the
        // first record.
        for (int j=0; j<legsCount; j++) {
            Record sleSendFld = message.getField(j);  

            sleSendFld.setInt(2, 174);
        }

        addOriginator(message, orderInfo);
        return message;
    }

    @Override
    protected final V5DecodedMessage buildUpdateOrder(OrderRecord orderRec, OrderRequest2 request, OrderInfo orderInfo,
        LegInfo mainLeg,  String orderId, String sleUserFld, String orderBuySellCode, LegInfo[] addLegInfos,
        GLContractInfo rootContractInfo, V5DecodedMessage sleSendMsg, int legsCount, boolean resubmit) {

        // Same pattern as buildNewOrder, except that no checked exception is declared.
        V5DecodedMessage message = super.buildUpdateOrder(orderRec, request, orderInfo, mainLeg,
                 orderId, sleUserFld, orderBuySellCode, addLegInfos, rootContractInfo,
                    sleSendMsg, legsCount, resubmit);

        for (int j=0; j<legsCount; j++) {
            Record sleSendFld = message.getField(j);

            sleSendFld.setInt(2, 174);
        }

        addOriginator(message, orderInfo);
        return message;
    }

    @Override
    protected final V5DecodedMessage buildCancelOrder(OrderEntry order, OrderRequest2 request,
        OrderInfo orderInfo, LegInfo mainLeg, String orderId, LegInfo[] addLegInfos, GLContractInfo mainGLCI,
        V5DecodedMessage sleSendMsg, int legs, boolean resubmit) {

        // Cancel messages get no field 174 override, only the originator.
        V5DecodedMessage message = super.buildCancelOrder(order, request, orderInfo,
                mainLeg, orderId, addLegInfos, mainGLCI, sleSendMsg, legs, resubmit);

        addOriginator(message, orderInfo);
        return message;
    }

    private void addOriginator(V5DecodedMessage message, OrderInfo orderInfo) {
        final Record record = message.getFirstField();

        final String originatorId = orderInfo.originator;
        // The originator id is prefixed with the literal "99"; a null originator becomes the text
        // "99null" through string concatenation.
        record.setString("99" + originatorId, 130);
    }

}
