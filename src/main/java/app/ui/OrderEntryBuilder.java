package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

/**
 * Order entry command that adds a new session value to field 0 of the base message.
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
        // A new session is created for every message that is built.
        applyValue(toValue(StrategyViewFactory.createSession()), message.getField(0));
        return message;
    }
}
