/*
 * Base for a protocol message that pairs a required MessageType3 with its list of fields. Both
 * must be non-null when the message is built. toString dumps the fields together with the type's
 * message number through SleMessageDump.
 */
package app.ui;

import java.util.ArrayList;

public abstract class BaseMessage
{

    private final MessageType3 type;
    private final ArrayList fields;

    protected BaseMessage(MessageType3 type, ArrayList fields)
    {
        AppUtils.requireNonNull(type);
        AppUtils.requireNonNull((Object) fields);
        // The list is kept exactly as passed in and getFields returns that same object, so any
        // change the caller makes later shows in this message.
        this.fields = fields;
        this.type = type;
    }

    public final MessageType3 getType()
    {
        return type;
    }

    public final ArrayList getFields()
    {
        return fields;
    }

    @Override
    public String toString()
    {
        StringBuilder message = new StringBuilder();
        SleMessageDump.appendFields(message, type.getMessageNumber(), fields);
        return message.toString();
    }

}
