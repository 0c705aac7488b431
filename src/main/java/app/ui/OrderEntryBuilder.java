package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

/**
 * Fill command that also encodes the contract's factor price on the first record.
 */
public final class OrderEntryBuilder extends FillSleCommand 
{
    public OrderEntryBuilder(ColumnLayoutSpec layout, OrderWindowContext context) 
    {
        super(layout, context);
    }

    @Override
    protected final V5DecodedMessage buildMessage() 
    {
        V5DecodedMessage message = super.buildMessage();
        // Field 0 receives the factor price of the order's contract.
        encodePrice(lookupContractInfo(this.order.getContract()), message.getField(0));
        return message;
    }
}
