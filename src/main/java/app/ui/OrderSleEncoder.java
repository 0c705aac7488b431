/*
 * Encodes an order into an SLE message: the first record describes the whole order and each
 * further record describes one leg. Every record gets the same zero-filled defaults from
 * encodeOrderFields before specific values are set, so any tag written after it overrides its
 * default. Strategy contracts report their leg count on the first record, and bulk or
 * parent-linked orders also carry the parent order id, which here comes from the context's session
 * id.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.MassOrderAction;
import com.obvevex.ostp.clientserver.datamodel.types.OrderActionType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderKind;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.caldalix.sclib.codec.Record;

public class OrderSleEncoder extends AbstractSleFieldEncoder
{
    protected final OrderInfo orderInfo;
    private final String parentOrderId;

    public OrderSleEncoder(ColumnLayoutSpec spec, OrderContext orderContext)
    {
        super(spec, orderContext);
        orderInfo = orderContext.getOrderInfo();
        // The session id of the context is used as the parent order id in every record.
        parentOrderId = orderContext.getSessionId();
    }

    @Override
    protected V5DecodedMessage buildMessage()
    {
        final GLContractInfo contractInfo = lookupContractInfo(orderInfo.glContract);
        final String sessionOrderId = sessionInfo.getDescription();
        // The message gets one record per leg after the first record, so numFields is the leg
        // count plus one.
        final V5DecodedMessage msg = newMessage(orderInfo.legInfo.length);
        final boolean isMultiLeg = contractInfo.getGlContract().getMarketLicsym().isStrategy();
        final int numFields = msg.fieldCount();
        final Record firstField = msg.getFirstField();
        encodeExchange(msg , contractInfo);
        SleOrderMessages.setLegTag(orderInfo.noUti , msg.getFields());
        // The first record carries the leg count only for a strategy, otherwise 0; leg records
        // pass -1.
        encodeOrderFields(firstField, orderInfo.globalSLEOrderId, orderInfo.orderBuySell, sessionOrderId,
            orderInfo.exchangeOrderId, contractInfo.getGlContract(), isMultiLeg ? orderInfo.legInfo.length : 0,
            parentOrderId);
        encodeYesNo(firstField, isMultiLeg);
        encodeStrategyType(firstField, isMultiLeg);

        // Record i maps to legInfo[i - 1]; with two legs, records 1 and 2 take legInfo[0] and
        // legInfo[1].
        for (int i = 1; i < numFields; ++i)
        {
            final Record field = msg.getField(i);
            final LegInfo legInfo = orderInfo.legInfo[i - 1];
            encodeOrderFields(field, orderInfo.globalSLEOrderId, legInfo.legBuySell, sessionOrderId,
                orderInfo.exchangeOrderId, legInfo.glContract, -1, legInfo.parentOrderId);
            // Written after encodeOrderFields so these values replace its defaults for leg
            // records.
            field.setInt(76, 34);
            field.setInt(OrderKind.STRATEGY_L_76.getNumericValue().intValue(), 20023);
        }

        SleMessageUtils.setSessionRef(orderInfo.orderDestination, msg);
        // A copy with the session id as parent is checked as well as the original, so either one
        // can make the order a bulk or parent-linked child.
        final OrderInfo origOrder = orderInfo.copy();
        origOrder.parentOrderId = parentOrderId;
        final boolean isChild = orderInfo.isBulkChild() || origOrder.isBulkChild();

        if (isChild)
        {
            // Replaces the 0 that encodeOrderFields wrote to tag 547; the value is the first
            // argument and the tag the second.
            firstField.setInt(MassOrderAction.BULK.getCode().intValue(), 547);
            // Replaces the value written to tag 20024 in encodeOrderFields.
            firstField.setInt(82, 20024);
        }

        if (isChild || OrderActions.isChildOfParent(orderInfo) || OrderActions.isChildOfParent(origOrder))
        {
            firstField.setString(parentOrderId, 230);
        }

        return msg;
    }


    /**
     * Writes the values shared by the order and leg records, then zero-fills a fixed set of tags
     * so each record starts from the same defaults.
     */
    private void encodeOrderFields(final Record field, final String globalUserOrderId,
        final BuySell buySell, final String sessionUserOrderId,
        final String exchangeOrderID, final GLContract contract,
        final int numLegs, final String parentOrderId)
    {
        field.setString(globalUserOrderId, 0);
        field.setInt(OrderActionType.INTERNAL_UPDATE_I_73.getNumericValue().intValue(), 1);
        encodeSide(buySell, field);
        field.setString(sessionUserOrderId, 5);
        // The exchange order id is written only when putStringIfValid accepts it; otherwise tag 7
        // is left as is.
        putStringIfValid(field, exchangeOrderID, 7);
        field.setInt(0, 33);
        field.setInt(0, 2704);
        field.setInt(0, 2722);
        field.setInt(0, 20013);
        AppUtils.writeContractFields(contract, field);

        field.setInt(79, 20024);
        // Receives the leg count for a strategy order, 0 for a single order and -1 for a leg
        // record.
        field.setInt(numLegs, 36);

        // Each call below writes an empty default; buildMessage overrides some of these after this
        // method returns.
        field.setInt(0, 211);
        field.setInt(0, 212);
        field.setInt(0, 213);
        field.setInt(0, 214);
        field.setInt(0, 215);
        field.setInt(0, 216);
        field.setInt(0, 217);
        field.setInt(0, 218);
        field.setInt(0, 219);
        field.setInt(0, 1370);
        field.setInt(0, 220);
        field.setInt(0, 221);
        field.setInt(0, 222);
        field.setInt(0, 223);
        field.setInt(0, 1482);
        field.setInt(0, 224);
        field.setString("", 226);
        field.setInt(0, 228);
        field.setString("", 238);
        field.setString("000000000000", 239);
        field.setInt(0, 547);
        field.setInt(0, 625);
        field.setInt(0, 626);
        field.setInt(0, 627);
        field.setInt(0, 696);
        field.setInt(0, 697);
        field.setInt(0, 698);
        field.setInt(0, 699);
        field.setInt(0, 768);
        field.setInt(0, 769);
        field.setInt(0, 770);
        field.setInt(0, 771);
        // Parent order data is written last, after the zero-filled defaults.
        encodeParentOrder(field, parentOrderId);
    }
}
