/*
 * Lists message types with their wire numbers and maps numbers back to types. The constructor of
 * each constant registers that constant in MessageRegistry.registry under its number. So the map
 * is filled while the enum initialises, and fromMessageNumber reads it afterwards. The map lives
 * in another class because an enum constructor may not read the enum's own non-constant static
 * fields.
 */
package app.ui;

public enum MessageType3
{
    LOGICAL_CONNECT(1100),
    LOGICAL_CONNECT_ACK(5004),
    LOGICAL_DISCONNECT(1102),
    APS_DISCONNECTION_NOTIFICATION(5002),
    STOCKWATCH_SNAPSHOT(1000),
    STOCKWATCH_REFRESHED(1001),
    STOCKWATCH_UNSUBSCRIBE_REQUEST(1002),
    STOCKWATCH_UPDATE(1003),

    LIMITS_SNAPSHOT(1004),
    LIMITS_REFRESHED(1005),
    LIMITS_UNSUBSCRIBE_REQUEST(1006),
    LIMITS_UPDATE(1007),
    LIMITS_PLUS_SNAPSHOT(5208),
    LIMITS_PLUS_REFRESHED(5209),
    LIMITS_PLUS_UNSUBSCRIBE_REQUEST(5210),
    LIMITS_PLUS_UPDATE(5211),

    DICTIONARY_SNAPSHOT(5108),
    DICTIONARY_REFRESHED(5109),
    DICTIONARY_UNSUBSCRIBE_REQUEST(5110),
    DICTIONARY_UPDATE(5111),

    TICK_SIZE_SNAPSHOT(5248),
    TICK_SIZE_REFRESHED(5249),
    TICK_SIZE_UNSUBSCRIBE_REQUEST(5250),
    TICK_SIZE_UPDATE(5251),

    STRATEGY_DICTIONARY_SNAPSHOT(5152),
    STRATEGY_DICTIONARY_REFRESHED(5153),
    STRATEGY_DICTIONARY_UNSUBSCRIBE_REQUEST(5154),
    STRATEGY_DICTIONARY_UPDATE(5155),

    RFQ_REFRESHED(5041),
    RFQ_UNSUBSCRIBE_REQUEST(5042),
    RFQ_UPDATE(5043),
    HEARTBEAT(5200),
    END_OF_RESTART(5063),
    UNKNOWN_STOCKCODE(1044),
    INSTRUMENT_INFORMATION_SNAPSHOT(5228),

    SERVICE_REQUEST(2701),

    /**
     * Orderbook ...
     */
    ORDER_SEND_COMMAND(0xB7C),
    /**
     * Numbers written in hex share one key space with the decimal ones, so they must not collide
     * either.
     */
    ORDER_BOOK_REPLY(0xB98),
    ORDER_BOOK_REFRESH(0xB99),
    ORDER_REFRESH(0xB9B),

    UNKNOWN(-1);

    private final int messageNumber;
    private final String toString;

    MessageType3(int messageNumber)
    {
        // The int is boxed into an Integer key; fromMessageNumber boxes the same way, so lookups
        // match.
        MessageType3 prev = (MessageType3) MessageRegistry.registry.put(messageNumber, this);
        if (prev != null)
        {
            // Two constants with the same number throw here. During class initialisation this
            // surfaces as ExceptionInInitializerError, and the enum cannot be used.
            throw new IllegalArgumentException();
        }
        this.messageNumber = messageNumber;
        // Built once; for example, HEARTBEAT[5200].
        toString = name() + "[" + messageNumber + "]";
    }

    public final int getMessageNumber()
    {
        return messageNumber;
    }

    @Override
    public final String toString()
    {
        return toString;
    }

    public static MessageType3 fromMessageNumber(int messageNumber)
    {
        MessageType3 result = (MessageType3) MessageRegistry.registry.get(messageNumber);
        if (result == null)
        {
            // Numbers that are not registered, such as 9999, fall back to UNKNOWN. -1 also returns
            // UNKNOWN, because that constant is registered under -1.
            result = UNKNOWN;
        }

        return result;
    }
}
