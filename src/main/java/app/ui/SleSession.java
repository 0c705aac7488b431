package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

/**
 * Fill SLE command that also encodes the contract's prices on the first record.
 */
public final class SleSession
    extends FillSleCommand
{

    /**
     * Same construction as FillSleCommand; only the message content differs.
     */
    public SleSession(ColumnLayoutSpec columnSpecification, OrderWindowContext context)
    {
        super(columnSpecification, context);
    }
    
    @Override
    protected final V5DecodedMessage buildMessage()
    {
        // The parent builds the full message first; this class only overwrites one field.
        V5DecodedMessage decodedMessage = super.buildMessage();
        
        // Field 0 of the decoded message receives the prices of the order's contract.
        encodePrices(lookupContractInfo(this.order.getContract()), decodedMessage.getField(0));
        
        return decodedMessage;

    }

}
