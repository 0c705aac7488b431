/*
 * Builds order-send messages for one order by visitor dispatch. buildMessages passes this builder
 * to the message factory's accept, takes the message it returns, stamps the session on it and
 * spools it into an array. visit(TextValue2) builds records for one clearing account named by
 * text, from either the order's fills or the order itself; visit(AllocationValue) builds one
 * record per allocation detail, matching each detail to an account and a fill. The order, fills
 * and session come from the resource locator at construction and are shared by both paths.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.clientserver.allocation.AccountDetail;
import com.obvevex.ostp.clientserver.allocation.Allocation;
import com.obvevex.ostp.clientserver.allocation.AllocationDetail;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.AllocationMethod;
import com.obvevex.ostp.clientserver.datamodel.types.OrderKind;
import com.obvevex.ostp.clientserver.datamodel.types.OrderActionType;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.caldalix.sclib.codec.Record;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

public class OrderMessageBuilder extends AbstractSleFieldEncoder implements Visitor {
    private final Visitable messageFactory;
    protected final OrderInfo orderInfo;
    private final List fills;
    private final String sessionId;

    public OrderMessageBuilder(ColumnLayoutSpec columnLayoutSpec, com.obvevex.ostp.configuration.ResourceLocator resourceLocator) {
        super(columnLayoutSpec, resourceLocator);
        messageFactory = resourceLocator.getMessageFactory();
        orderInfo = resourceLocator.getOrderInfo();
        // Raw list whose elements the visit methods cast to FillInfo.
        fills = resourceLocator.getFills();
        sessionId = resourceLocator.getSessionId();
    }

    @Override
    protected final V5DecodedMessage[] buildMessages() {
        // The factory receives this builder as a Visitor and returns the message it built.
        V5DecodedMessage message = messageFactory.accept(this);
        // Stamped before spooling, so the message handed to the spooler already carries the
        // session.
        SleMessageUtils.setSessionRef(sessionId, message);

        final V5DecodedMessage[] result = MessageSpooler.spool(message);
        return result;
    }

    @Override
    public V5DecodedMessage visit(TextValue2 textValue) {
        // The account is found by the value's text; its description and name go into every record
        // built below.
        final ClearingExchange clearingExchange = findAccount(textValue.getText());
        
        String expDate;
        // The expiry comes from the order's own contract and is formatted with the cached date
        // format; the same contract later picks the exchange for the whole message.
        final GLContractInfo glContract = lookupContractInfo(this.orderInfo.glContract);
        expDate = DateParser.format(glContract.getExpiryDateTime(), this.cache.dateFormat);
        final ArrayList records = new ArrayList<>();

        // Fill mode applies when nothing remains open or the balance was cancelled: one record per
        // fill, and none when the fill list is empty. Otherwise one record covers the whole order.
        // E.g. a 10-lot order with 4 filled and 6 open, not cancelled, gives one record with 10
        // lots at the limit price; after its balance is cancelled it gives one record per fill.
        if (this.orderInfo.remainQty == 0 || this.orderInfo.isBalanceCancelled()) {
            Iterator fillIterator = this.fills.iterator();

            while(fillIterator.hasNext()) {
                final Record record = new Record();
                final FillInfo fillInfo = (FillInfo) fillIterator.next();
                // Added before being filled; the list holds the same object, so the sets that
                // follow still land in it.
                records.add(record);
                record.setString(orderInfo.globalSLEOrderId, 0);
                record.setInt(OrderActionType.CREATE_0_48.getNumericValue().intValue(), 1);
                encodeSide(fillInfo.getBuySell(), record);
                record.setString(expDate, 25);
                record.setString(fillInfo.getGlobalSLEReplyId(), 42);
                record.setString(clearingExchange.getDescription(), 445);
                record.setString(clearingExchange.getName(), 447);
                record.setDouble(fillInfo.getPrice(), 454);
                record.setInt(fillInfo.getLots(), 455);
                record.setInt(1, 468);
                record.setString(this.orderInfo.globalSLEOrderId, 535);
                record.setInt(0, 2704);
                record.setInt(0, 2722);
                record.setInt(0, 20013);
                // Each fill record maps the fill's own contract, while the expiry above comes from
                // the order's contract.
                ContractRegistry.mapContract(record, this.lookupContractInfo(fillInfo.getGlContract()));
                record.setInt(OrderKind.ALLOCATION_P_80.getNumericValue().intValue(), 20023);
                record.setInt(76, 20024);

                // Parent orders also carry the fill id, written only if putStringIfValid accepts
                // it.
                if (this.orderInfo.isParent) {
                    putStringIfValid(record, fillInfo.getFillId(), 12);
                }

                // Cancelled-balance orders use NORMAL, fully filled ones DEFAULT.
                record.setInt((orderInfo.isBalanceCancelled() ? AllocationMethod.NORMAL : AllocationMethod.DEFAULT).getNumericValue().intValue(), 466);
            }
        }
        else {
            final Record record = new Record();
            records.add(record);
            record.setString(orderInfo.globalSLEOrderId, 0);
            record.setInt(OrderActionType.CREATE_0_48.getNumericValue().intValue(), 1);
            encodeSide(orderInfo.orderBuySell, record);
            record.setString(expDate, 25);
            record.setString(clearingExchange.getDescription(), 445);
            record.setString(clearingExchange.getName(), 447);
            AppUtils.setDoubleField(record, orderInfo.limitPrice, 454);
            record.setInt(orderInfo.orderLots, 455);
            // The single open-order record is marked PRE_ALLOCATION and uses the order's side,
            // limit price and total lots.
            record.setInt(AllocationMethod.PRE_ALLOCATION.getNumericValue().intValue(), 466);
            record.setInt(1, 468);
            record.setString(orderInfo.globalSLEOrderId, 535);
            record.setInt(0, 2704);
            record.setInt(0, 2722);
            record.setInt(0, 20013);
            ContractRegistry.mapContract(record, glContract);
            record.setInt(OrderKind.ALLOCATION_P_80.getNumericValue().intValue(), 20023);
            record.setInt(76, 20024);
        }

        Message2 message2 = new Message2(MessageType3.ORDER_SEND_COMMAND, records);
        V5DecodedMessage message = new V5DecodedMessage(message2);
        // The exchange is encoded from the order contract once the message exists.
        encodeExchange(message, glContract);
        return message;
    }

    @Override
    @SneakyThrows
    public V5DecodedMessage visit(AllocationValue allocationValue) {
        GLContractInfo orderContract = this.lookupContractInfo(this.orderInfo.glContract);
        Allocation allocation = allocationValue.getAllocation();
        ArrayList records = new ArrayList();
        AllocationDetail[] allocs = allocation.allocs;

        // One record per allocation detail, in array order; an empty array gives a message with no
        // records. Any failed lookup throws, and no message is returned.
        for (AllocationDetail allocationDetail : allocs) {
            // The first account whose id equals the detail's accountId; if none matches,
            // OrderBuildException names the id.
            AccountDetail accountDetail = Arrays.stream(allocation.accounts).filter(account ->
                    account.id == allocationDetail.accountId).findFirst().orElseThrow(() ->
                    new OrderBuildException("accountDetail unknown: " + allocationDetail.accountId));
            // Parent orders match fills by fill id, others by global reply id, each compared
            // null-safely with the detail's fillId; the first match wins, so two fills sharing an
            // id resolve to the earlier one.
            FillInfo fillInfo = (FillInfo) this.fills.stream().filter(fill ->
                    Values.equalsNullSafe(this.orderInfo.isParent() ? (Object) ((FillInfo) fill).getFillId() : (Object) ((FillInfo) fill).getGlobalSLEReplyId(), (Object) allocationDetail.fillId)).findFirst().orElseThrow(() ->
                    new OrderBuildException("fill unknown: " + allocationDetail.fillId));

            ClearingExchange clearingExchange = findAccount(accountDetail.getAccountName());
            GLContractInfo contractInfo = lookupContractInfo(fillInfo.getGlContract());
            String expDate = DateParser.format(contractInfo.getExpiryDateTime(), this.cache.dateFormat);
            Record record = new Record();

            // Parent orders also get origin node and sub-node, a second copy of the account
            // description and name, and the fill id.
            if (this.orderInfo.isParent) {
                record.setString(this.orderInfo.originNode, 79);
                record.setString(this.orderInfo.originSubNode, 80);
                record.setString(clearingExchange.getDescription(), 731);
                record.setString(clearingExchange.getName(), 732);
                putStringIfValid(record, fillInfo.getFillId(), 12);
            }

            record.setString(this.orderInfo.globalSLEOrderId, 0);
            record.setInt(OrderActionType.CREATE_0_48.getNumericValue().intValue(), 1);
            encodeSide(fillInfo.getBuySell(), record);
            record.setString(expDate, 25);
            record.setString(fillInfo.getGlobalSLEReplyId(), 42);
            encodePutCall(record, fillInfo);
            record.setString(clearingExchange.getDescription(), 445);
            record.setString(clearingExchange.getName(), 447);
            // Price and lots come from the allocation detail rather than the fill, so a fill split
            // across accounts yields one record per account's share.
            record.setDouble(allocationDetail.price, 454);
            record.setInt(allocationDetail.lots, 455);
            record.setInt(AllocationMethod.DEFAULT.getNumericValue().intValue(), 466);
            record.setInt(1, 468);
            record.setString(this.orderInfo.globalSLEOrderId, 535);
            ContractRegistry.mapContract(record, contractInfo);
            record.setInt(OrderKind.ALLOCATION_P_80.getNumericValue().intValue(), 20023);
            record.setInt(76, 20024);
            record.setInt(0, 2722);
            records.add(record);
        }

        Message2 message2 = new Message2(MessageType3.ORDER_SEND_COMMAND, records);
        V5DecodedMessage message = new V5DecodedMessage(message2);
        // As in the other visit method, the exchange comes from the order's contract, not from the
        // per-record fill contracts.
        this.encodeExchange(message, orderContract);
        return message;
    }
}
