/*
 * Lists where an order can sit and gives each location a one-character id and a display label;
 * getOrderLocation turns an id back into its constant.
 */
package com.obvevex.ostp.clientserver.order;

public enum OrderLocation
{
    UNKNOWN ('X', "Unknown"),
    SLE_CORE ('0', "SLE Core"),
    EXCHANGE ('1', "Exchange"),
    SLE_AP ('2', "SLE AP"),
    GLTS ('3', "GLTS"),
    GL_OMS ('4', "OMS"),
    ORDER_MANAGER ('x', "OrderManager");

    private final char id;

    private final String displayValue;

    OrderLocation (final char id, final String displayValue)
    {
        this.id = id;
        this.displayValue = displayValue;
    }

    public final char getId()
    {
        return id;
    }

    public final String getDisplayValue()
    {
        return displayValue;
    }

    /**
     * Case-sensitive: 'X' gives UNKNOWN but 'x' gives ORDER_MANAGER. Any other character throws
     * IllegalArgumentException rather than falling back to UNKNOWN, so a new constant needs its
     * own case here for getId to round-trip.
     */
    public static OrderLocation getOrderLocation(final char id)
    {
        final OrderLocation result;

        switch (id)
        {
            case '0': result = SLE_CORE; break;
            case '1': result = EXCHANGE; break;
            case '2': result = SLE_AP;   break;
            case '3': result = GLTS;     break;
            case '4': result = GL_OMS;   break;
            case 'X': result = UNKNOWN;  break;
            case 'x': result = ORDER_MANAGER; break;

            default: throw new IllegalArgumentException("unknown loc: " + id);
        }

        return result;
    }
}
