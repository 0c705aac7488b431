/*
 * Builds the exchange message that creates a strategy from a CreateMarketRequest. Record 0 carries
 * the strategy-level fields, and records 1 to numLegs carry one leg each. Each value is written
 * with setInt or setString as value first, then field tag.
 */
package app.ui;

import com.syvaren.dictionary.util.ContractBuilder;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketRequest;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderActionType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderKind;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.caldalix.sclib.codec.Record;

import java.util.Date;

public class StrategyCreateMessageBuilder extends AbstractSleMapper {

    /**
     * Taken from the wrapper once at construction, and read throughout buildMessage.
     */
    protected final CreateMarketRequest request;

    public StrategyCreateMessageBuilder(ColumnLayoutSpec layout, MarketRequestWrapper wrapper) {
        super(layout, wrapper);
        this.request = wrapper.getRequest();
    }

    @Override
    protected V5DecodedMessage buildMessage() {
        int numLegs = this.request.getLegs().length;
        // The message is sized for the leg count, so records 1 to numLegs exist for the leg loop.
        V5DecodedMessage msg = newMessage(numLegs);

        Record firstField;

        encodeDbName((firstField = msg.getFirstField()), this.request.getExchange());

        firstField.setInt(OrderActionType.STRATEGY_CREATION_6_54.getNumericValue().intValue(), 1);

        Integer requestQuantity = this.request.getRfqQuantity();
        // A missing RFQ quantity is written as 1.
        firstField.setInt(requestQuantity == null ? 1 : requestQuantity.intValue(), 21);

        BuySell rfqSide = this.request.getRfqSide();
        // The side field is written only when the request has an RFQ side.
        if (rfqSide != null) {
            encodeSide(rfqSide, firstField);
        }

        firstField.setInt(OrderValidity.DAY.getValue(), 23);

        firstField.setInt(Modality.LIMIT.getValue().intValue(), 24);

        firstField.setInt(72, 34);

        firstField.setInt(numLegs, 36);
        firstField.setString(this.request.getStrategyType(), 37);
        firstField.setInt(0, 0x0A90);
        firstField.setInt(0, 0x0AA2);
        firstField.setInt(0, 0x4E2D);

        firstField.setString(this.request.getRef(), 5);

        // The mnemonic is "TEMP" followed by the current date in the cache's format, with its
        // first two characters dropped.
        String mnemo = "TEMP" + DateParser.format(new Date(), cache.dateFormat).substring(2);

        // The request's glid is converted to compact form and written together with the mnemonic
        // into the header.
        AppUtils.writeGlidAndMnemo(ContractBuilder.toCompactGlid(this.request.getGlid()), mnemo, firstField);

        firstField.setInt(OrderKind.STRATEGY_L_76.getNumericValue().intValue(), 0x4E37);

        firstField.setInt(79, 0x4E38);
        firstField.setString(this.request.getRoutingDestination(), 1026);

        SleMessageUtils.setSecondaryRef(msg, this.request.getTrader());

        // Originator country and state are encoded together with the exchange into the header
        // record.
        encodeTextFields(this.request.getOriginatorCountry(), this.request.getOriginatorState(),
                this.request.getExchange(), firstField);

        for (int i = 0; i < numLegs; i++) {
            CreateMarketLeg leg = this.request.getLegs()[i];

            // Leg i goes into record i + 1 because record 0 is the header.
            Record currentRecord = msg.getField(i + 1);
            currentRecord.setInt(OrderActionType.STRATEGY_CREATION_6_54.getNumericValue().intValue(), 1);
            encodeSide(leg.getSide(), currentRecord);

            currentRecord.setInt(leg.getQuantity(), 21);
            currentRecord.setInt(OrderValidity.DAY.getValue(), 23);
            currentRecord.setInt(Modality.LIMIT.getValue().intValue(), 24);
            currentRecord.setInt(76, 34);
            // Leg records carry -1 where the header carries the leg count.
            currentRecord.setInt(-1, 36);

            AppUtils.setDoubleField(currentRecord, leg.getPrice(), 22);
            // The leg's price is written as a double, and the leg's contract details come from a
            // lookup by its GL contract.
            ContractRegistry.mapContract(currentRecord, lookupContractInfo(leg.getGlContract()));

            currentRecord.setInt(79, 0x4E38);
        }
        return msg;
    }
}
