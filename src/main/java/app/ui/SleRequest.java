/*
 * Order encoder that builds the message as its superclass does, then encodes prices into field 0
 * using the contract info looked up for the order's contract.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public final class SleRequest extends OrderSleEncoder {
    
    public SleRequest(ColumnLayoutSpec columnLayout, OrderContext orderModel) {
        super(columnLayout, orderModel);
    }

    @Override
    protected final V5DecodedMessage buildMessage() {
        V5DecodedMessage decodedMsg = super.buildMessage();
        this.encodePrices(this.lookupContractInfo(orderInfo.glContract), decodedMsg.getField(0));
        return decodedMsg;
    }
}
