package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public final class SleSubscriptionSetup extends OrderSleEncoder {
    
    public SleSubscriptionSetup(ColumnLayoutSpec layoutSpec, OrderContext subUpdater) {
        super(layoutSpec, subUpdater);
    }

    @Override
    protected final V5DecodedMessage createMessage() {
        V5DecodedMessage message = super.createMessage();
        // Fills field 0 of the message created by the superclass with contract info looked up from
        // oi.glContract.
        applyContractInfo(lookupContractInfo(oi.glContract), message.getField(0));
        return message;
    }
}
