/*
 * Fills a V5DecodedMessage for an execution record's order and fill using hooks inherited from
 * AbstractSleMapper. The constructor captures the order and fill from the record. buildMessage
 * looks up the contract and creates a message from the order's leg count. It then writes the
 * action and kind codes, fill id, session reference, exchange data, leg tag and global order id
 * into the message's first record.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.OrderActionType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderKind;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.caldalix.sclib.codec.Record;

/**
 * Builds an internal match update message from an order and its fill.
 */
public final class SleOrderMessageBuilder extends AbstractSleMapper {

    private OrderInfo orderInfo;
    private final FillInfo fillInfo;

    public SleOrderMessageBuilder(ColumnLayoutSpec layout, ExecutionRecord record) {
        super(layout, record);
        orderInfo = record.getOrder();
        fillInfo = record.getFill();
    }

    /*
     * (non-Javadoc)
     * @see app.ui.AbstractSleMapper#buildMessage()
     */
    @Override
    protected final V5DecodedMessage buildMessage() {
        // The contract info is looked up first because encodeExchange needs it later in the build.
        final GLContractInfo ci = lookupContractInfo(orderInfo.glContract);
        final V5DecodedMessage msg = newMessage(orderInfo.legInfo.length);
        final Record r = msg.getField(0);

        r.setInt(OrderActionType.INTERNAL_UPDATE_I_73.getNumericValue(), 1);
        r.setInt(OrderKind.MATCH_N_78.getNumericValue(), 20023);

        r.setString("", 230);
        r.setInt(90, 20024);

        r.setString(fillInfo.getFillId(), 12);

        SleMessageUtils.setSessionRef(orderInfo.orderDestination, msg);
        encodeExchange(msg, ci);

        SleOrderMessages.setLegTag(orderInfo.noUti, msg.getFields());

        r.setString(orderInfo.globalSLEOrderId, 0);

        return msg;
    }

}
