/*
 * Builds an order-send command message from the order held in the exchange context's session.
 * buildMessage first prepares values shared by every record: one generated id, one instant
 * formatted in local and UTC time, the combo legs and the contract info. fillOrderMessage then
 * writes the main record and one record per leg, and the inherited encoders run over the message
 * and its first record. fillOrderMessage is a protected step that a subclass can replace while
 * keeping the rest of the sequence.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.types.OrderActionType;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.SendLegAsType;
import com.caldalix.sclib.codec.Record;

import java.util.Date;

public class OrderSendBuilder extends AbstractSleFieldEncoder {
    private final ContractInfoView orderData;

    public OrderSendBuilder(ColumnLayoutSpec columnLayout, ExchangeContext context) {
        super(columnLayout, context);
        // Read once here; every later buildMessage call encodes whatever state this same session
        // object holds at that time.
        this.orderData = context.getSession();
    }

    @Override
    protected V5DecodedMessage buildMessage() {
        String vtlId = SleMessageUtils.newVtlId(this.mapperName);
        // Both timestamps come from this one Date, so the local and UTC fields describe the same
        // instant.
        Date now = new Date();
        String szLocalTimeMillis = DateParser.formatWith(now, this.cache.dateTimeFormat, DateFormats2.defaultZone);
        String szGmtTimeMillis = DateParser.formatWith(now, this.cache.isoMillisFormat, DateFormats2.utcZone);
        OrderLeg[] optionLegs = this.orderData.getComboLegs();
        GLContractInfo contractInfo = this.getContractInfo(this.orderData);
        OrderLeg[] optionLegsCopy = optionLegs;
        // Adds one record for the main order to the leg count from Values.arrayLength.
        int legCount = Values.arrayLength(optionLegs) + 1;
        V5DecodedMessage mainMsg = new V5DecodedMessage(MessageType3.ORDER_SEND_COMMAND, legCount);
        int fieldCount = mainMsg.fieldCount();
        // The message counts as a combo whenever it reports more than one record; the same
        // fieldCount also bounds the leg loop in fillOrderMessage.
        boolean isCombo = fieldCount > 1;
        // The default fillOrderMessage returns mainMsg itself, so message and mainMsg are one
        // object unless a subclass returns another.
        V5DecodedMessage message = this.fillOrderMessage(this.orderData, vtlId, szLocalTimeMillis, szGmtTimeMillis, optionLegs, contractInfo, mainMsg, fieldCount, isCombo);
        this.encodeExchange(message, contractInfo);
        AbstractSleFieldEncoder.encodeNetMoney(this.orderData, message.getFirstField());
        this.encodeOrderDetails(this.orderData, message);
        // Later encoders write into this first record, the one fillOrderMessage filled with the
        // main order.
        Record order = message.getFirstField();
        this.encodeAccountFields(this.orderData, message);
        this.encodeFlaggedField(this.orderData, order, false);
        AppUtils.writeOptionalField1029((String)null, order);
        this.encodeClearingKeyValues(this.orderData, this.orderData.getClearingKeys(), message);
        // Leg reordering runs after the leg records and clearing keys are written but before
        // encodeFields, the custom fields and the order text.
        SleOrderMessages.reorderLegs(contractInfo, mainMsg);
        this.encodeFields(message);
        this.encodeCustomFields(this.orderData, order);
        // The session reference is set only for a non-blank exchange name.
        if(Values.isNotBlank(this.orderData.getExchangeName())) {
            SleMessageUtils.setSessionRef(this.orderData.getExchangeName(), message);
        }

        this.encodeOrderText(this.orderData, contractInfo, order);
        // Marked as a new order last, after every field has been encoded.
        SleMessageUtils.markNewOrder(message);
        return message;
    }

    protected V5DecodedMessage fillOrderMessage(ContractInfoView orderData, String vtlId, String szLocalTimeMillis, String szGmtTimeMillis, OrderLeg[] legs, GLContractInfo contractInfo, V5DecodedMessage mainMsg, int fieldCount, boolean isCombo) {
        Record main = mainMsg.getFirstField();
        // The action code from OrderActionType is written under field 1, as it is again on each
        // leg record.
        main.setInt(OrderActionType.CREATE_0_48.getNumericValue().intValue(), 1);
        this.encodeSide(orderData.getSide(), main);
        main.setString(vtlId, 5);
        main.setInt(orderData.getOrderQuantity().intValue(), 21);
        this.encodeValidity(orderData, main);
        main.setInt(orderData.getModality().getValue().intValue(), 24);
        // Only LIMIT orders get field 236 set to 2; this switch writes nothing for other
        // modalities.
        switch(orderData.getModality()) {
            case LIMIT:
                main.setInt(2, 236);
                break;
            default:
                break;
        }

        AppUtils.setDoubleField(main, orderData.getLimitPrice(), 22);
        AppUtils.setDoubleField(main, orderData.getStopPrice(), 310);
        AppUtils.setDoubleField(main, (Double)null, 350);
        this.encodeAccountParties(main, orderData.getAccount());
        this.encodeNegotiationCode(main, contractInfo);
        this.encodeYesNo(main, isCombo);
        // For combos the leg count goes into field 36 on the main record; each leg record gets -1
        // there instead.
        if(isCombo) {
            main.setInt(Values.arrayLength(legs), 36);
        }

        this.encodeStrategyTypeIfPresent(main, isCombo, contractInfo);
        main.setString(szLocalTimeMillis, 54);
        main.setString(szGmtTimeMillis, 1188);
        AppUtils.setStringField(main, contractInfo.getTradeCurrency(), 106);
        putIntIfSet(main, (Integer)null, 112);
        main.setInt(0, 2704);
        main.setInt(0, 2722);
        main.setInt(0, 20013);
        ContractRegistry.mapContract(main, contractInfo);
        this.encodeStrategyType(main, isCombo);
        main.setInt(79, 20024);
        putStringIfValid(main, (String)null, 193);
        putStringIfValid(main, (String)null, 204);
        putIntIfSet(main, (Integer)null, 693);
        putIntIfSet(main, (Integer)null, 117);
        putStringIfValid(main, (String)null, 203);
        putStringIfValid(main, (String)null, 780);
        putIntIfSet(main, (Integer)null, 278);
        putIntIfSet(main, (Integer)null, 258);
        putIntIfSet(main, (Integer)null, 781);
        putStringIfValid(main, (String)null, 249);
        putDoubleIfSet(main, (Double)null, 257);
        putStringIfValid(main, (String)null, 242);
        putStringIfValid(main, (String)null, 197);
        putStringIfValid(main, orderData.getAccount(), 26);
        this.encodeParentOrder(main, (String)null);
        AppUtils.setStringField(main, (String)null, 7);
        AppUtils.setStringField(main, (String)null, 8);
        AppUtils.setStringField(main, (String)null, 9);
        putIntIfSet(main, (Integer)null, 1225);
        this.encodeFillDetails(main, orderData);

        // Record i holds leg i - 1, so legs and the contract's leg array must each have at least
        // fieldCount - 1 entries; with three records, legs[0] and legs[1] fill records 1 and 2.
        for(int i = 1; i < fieldCount; ++i) {
            int legIndex = i - 1;
            OrderLeg optionLeg = legs[legIndex];
            GLContractInfoLeg contractInfoLeg = contractInfo.getGlContractInfoLegs()[legIndex];
            GLContractInfo legContractInfo = contractInfoLeg.getGlContractInfo();
            Record leg = mainMsg.getField(i);
            leg.setInt(OrderActionType.CREATE_0_48.getNumericValue().intValue(), 1);
            // A leg's side is derived from the order's side and the leg index through the contract
            // info, not copied from the order.
            BuySell orderSide = contractInfo.getOrderEntryStratLegBuySell(orderData.getSide(), legIndex);
            this.encodeSide(orderSide, leg);
            leg.setString(vtlId, 5);
            // Leg quantity is the contract's ratio for that leg, not the order quantity written on
            // the main record.
            leg.setInt(contractInfo.getOrderEntryLegRatio(legIndex), 21);
            this.encodeValidity(orderData, leg);
            SendLegAsType sendLegAs = optionLeg.getLegOrder();
            leg.setInt(sendLegAs.getCode(), 24);
            // A leg's order type comes from its own send-as setting; LIMIT legs also get field 236
            // set to 2, as on the main record.
            switch(sendLegAs) {
                case LIMIT:
                    leg.setInt(2, 236);
                    break;
                default:
                    break;
            }

            this.encodeAccountParties(leg, orderData.getAccount());
            leg.setString(optionLeg.getTag(), 26);
            this.encodeNegotiationCode(leg, legContractInfo);
            leg.setInt(76, 34);
            leg.setInt(-1, 36);
            this.encodeStrategyTypeIfPresent(leg, isCombo, contractInfo);
            leg.setString(szLocalTimeMillis, 54);
            leg.setString(szGmtTimeMillis, 1188);
            AppUtils.setStringField(leg, legContractInfo.getTradeCurrency(), 106);
            // Each leg is mapped with its own contract info, while the main record uses the
            // order's contract info.
            ContractRegistry.mapContract(leg, legContractInfo);
            leg.setInt(79, 20024);
            leg.setInt(optionLeg.getLegPosition().intValue(), 1370);
            putDoubleIfSet(leg, (Double)null, 22);
            this.encodeParentOrder(leg, (String)null);
            // Field 110 is written only for a divisor above 1, so a divisor of 1 or 0 leaves it
            // out.
            if(contractInfoLeg.getQuantityDivisor() > 1) {
                leg.setInt(contractInfoLeg.getQuantityDivisor(), 110);
            }
        }

        return mainMsg;
    }
}
