package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public final class SleSubscriptionSetup extends OrderSleEncoder {
    
    public SleSubscriptionSetup(ColumnLayoutSpec layoutSpec, OrderContext subUpdater) {
        super(layoutSpec, subUpdater);
    }

    @Override
    protected final V5DecodedMessage buildMessage() {
        V5DecodedMessage message = super.buildMessage();
        // Sets the factor price on field 0 of the message created by the superclass, from the
        // contract info looked up for orderInfo.glContract.
        encodePrice(lookupContractInfo(orderInfo.glContract), message.getField(0));
        return message;
    }
}
