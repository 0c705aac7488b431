/*
 * Builds SGXQT order messages by taking the new and update messages from OrderMessageMapper and
 * writing value 48 into field 115 of each of the first legsGenericInfo records. Cancel messages
 * are not overridden and come from the base class unchanged.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.caldalix.sclib.codec.Record;

public final class SgxqtOrderBuilder extends OrderMessageMapper {

    public SgxqtOrderBuilder(SessionContext sessionContext) {
        super(sessionContext, ExchangeLicsym.SGXQT);
    }

    @Override
    protected final V5DecodedMessage buildNewOrder(FilledOrderEntry filledOrder, OrderRequest2 orderRequest,
        OrderInfo orderInfo, LegInfo mainGLCII,
        String orderId, String orderL7SymStr, String ordNdBuySellCode,
        LegInfo[] legInfos, GLContractInfo rootGLCI, V5DecodedMessage sleSendMsg,
        int legsGenericInfo, boolean resubmit) throws OrderBuildException {

        // The loop reads records 0 to legsGenericInfo-1 by index; a count of 0 leaves the message
        // exactly as the superclass built it.
        V5DecodedMessage result = super.buildNewOrder( filledOrder, orderRequest, orderInfo, mainGLCII,
            orderId, orderL7SymStr, ordNdBuySellCode, legInfos, rootGLCI, sleSendMsg, legsGenericInfo, resubmit);

        for (int j=0; j<legsGenericInfo; j++) {
            Record sleSendFld = result.getField(j);

            sleSendFld.setInt( 48, 115);
        }

        return result;
    }

    @Override
    protected final V5DecodedMessage buildUpdateOrder(OrderRecord orderRecord, OrderRequest2 orderRequest,
        OrderInfo orderInfo, LegInfo mainGLCII,
        String orderId, String orderL7SymStr, String ordNdBuySellCode,
        LegInfo[] legInfos, GLContractInfo rootGLCI, V5DecodedMessage sleSendMsg,
        int legsGenericInfo, boolean resubmit) {

        // Applies the same per-record override as buildNewOrder, but without declaring a checked
        // exception.
        V5DecodedMessage result = super.buildUpdateOrder( orderRecord, orderRequest, orderInfo,
                 mainGLCII, orderId, orderL7SymStr, ordNdBuySellCode, legInfos, rootGLCI, sleSendMsg,
                legsGenericInfo, resubmit);

        for (int j=0; j<legsGenericInfo; j++) {
            Record sleSendFld = result.getField(j);

            sleSendFld.setInt( 48, 115);
        }

        return result;
    }

}
