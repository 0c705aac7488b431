/*
 * Concrete message built from either a MessageType3 or a raw message number; a number with no
 * registered type becomes UNKNOWN.
 */
package app.ui;

import java.util.ArrayList;

public final class Message2 extends BaseMessage
{
    public Message2(int messageNumber, ArrayList fields)
    {
        this(MessageType3.fromMessageNumber(messageNumber), fields);
    }

    public Message2(MessageType3 messageType, ArrayList fields)
    {
        super(messageType, fields);
    }
}
