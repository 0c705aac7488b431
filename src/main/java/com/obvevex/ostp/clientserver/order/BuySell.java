/*
 * Converts a trade side between its neutral constant and several encodings: an internal int value,
 * a one-character code, an SLE int, an SLC string and localized display names. Each constant holds
 * all of these in final fields set by the constructor, and the static from* methods search those
 * fields to go from an encoding back to a constant. BS_NONE stands for no side: fromSLC and
 * fromSLE reject input that would map to it, and getOpposite throws for it. The colour helpers
 * turn a side, or its character code, into foreground and background colours.
 */
package com.obvevex.ostp.clientserver.order;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.Color;
import java.io.Serializable;

/**
 * Neutral representation of a BuySell value in SLE or SLC.
 */
public enum BuySell
        implements Serializable
{
    /**
     * BS_NONE has empty names, SLE value -1, an empty SLC code and the NUL character, so fromSLC
     * and fromSLE never return it; only fromInt(2), fromString and the colour helpers produce or
     * accept it.
     */
    BS_NONE(2, "", "", "", "", -1, "", '\0'),

    /**
     * The three display names are fetched from MessagesDatabase once, when the enum class is
     * initialized, and kept in final fields; the getters never call MessagesDatabase again.
     */
    BS_BUY(1, "B", MessagesDatabase.MSG_1000010.getMessage(), 
    	MessagesDatabase.MSG_1000011.getMessage(), MessagesDatabase.MSG_1000012.getMessage(), 1, "A", 'B'),


    BS_SELL(0, "S",	MessagesDatabase.MSG_1000013.getMessage(), 
    		MessagesDatabase.MSG_1000014.getMessage(), MessagesDatabase.MSG_1000015.getMessage(), 2, "V", 'S');

    /**
     * Internal code read by getValue and fromInt: 1 for buy, 0 for sell, 2 for none. It is not the
     * same numbering as sleBuySell, so the two must not be mixed.
     */
    private final int value;

    private final String shortName;

    private final String longName;

    private final String capitalisedName;

    private final String altName;

    /**
     * SLE code: 1 for buy, 2 for sell, -1 for none; fromSLE accepts only the first two.
     */
    private final int sleBuySell;

    /**
     * SLC code "A" for buy or "V" for sell; fromSLC compares with equals, so lower-case input does
     * not match.
     */
    private final String slcBuySell;

    /**
     * 'B' or 'S', the same letters getDisplayBackground(Character) switches on.
     */
    private final char buySellChar;

    @SuppressWarnings("SameParameterValue")
	BuySell(int value, final String shortName, final String longName, final String capitalisedName,
            final String altName, final int sleBuySell, final String slcBuySell, final char buySellChar)
    {
        this.value = value;
        this.shortName = shortName;
        this.longName = longName;
        this.capitalisedName = capitalisedName;
        this.altName = altName;
        this.sleBuySell = sleBuySell;
        this.slcBuySell = slcBuySell;
        this.buySellChar = buySellChar;
    }

    public final boolean isBuy()
    {
        return (this == BS_BUY);
    }

    public final boolean isSell()
    {
        return (this == BS_SELL);
    }

    /**
     * The int is boxed to Integer here; fromInt compares it with an int, which unboxes it again.
     */
    public final Integer getValue()
    {
        return value;
    }

    public final String getShortName()
    {
        return shortName;
    }

    public final String getLongName()
    {
        return longName;
    }

    public final String getDisplayAlt()
    {
        return altName;
    }

    public final String getCapitalisedName()
    {
        return capitalisedName;
    }

    public final String getSLCBuySell()
    {
        return slcBuySell;
    }

    public final int getSLEBuySell()
    {
        return sleBuySell;
    }

    public final char getBuySellChar()
    {
        return buySellChar;
    }

    public final BuySell getOpposite()
    {
        return getOpposite(this);
    }

    /**
     * Only buy and sell have an opposite; BS_NONE ends in the default branch and throws
     * IllegalArgumentException.
     */
    private static BuySell getOpposite(final BuySell buySell)
    {
        final BuySell result;
        switch (buySell)
        {
            case BS_BUY:
                result = BS_SELL;
                break;
            case BS_SELL:
                result = BS_BUY;
                break;
            default:
                throw new IllegalArgumentException("invalid buySell value: " + buySell);
        }
        return result;
    }

    /**
     * Scans values() in declaration order and stops at the first match, e.g. 0 gives BS_SELL and 2
     * gives BS_NONE, while 3 throws, so the result is never null.
     */
    public static BuySell fromInt(final int value)
    {
        BuySell result = null;
        for (final BuySell bs : values())
        {
            if (value == bs.getValue())
            {
                result = bs;
                break;
            }
        }
        if (result == null)
        {
            throw new IllegalArgumentException("unknown buysell value: " + value);
        }
        return result;
    }

    /**
     * Matches the short or long name of buy first, then sell, ignoring case, so "s" gives BS_SELL;
     * unmatched text gives BS_NONE instead of an exception, but a null argument throws
     * NullPointerException because equalsIgnoreCase is called on it.
     */
    public static BuySell fromString(String buySell)
    {
        BuySell result = BS_NONE;
        if (buySell.equalsIgnoreCase((BS_BUY.getShortName())) || buySell.equalsIgnoreCase((BS_BUY.getLongName())))
        {
            result = BS_BUY;
        }
        else if (buySell.equalsIgnoreCase((BS_SELL.getShortName())) || buySell.equalsIgnoreCase((BS_SELL.getLongName())))
        {
            result = BS_SELL;
        }
        return result;
    }


    /**
     * "A" gives BS_BUY and "V" gives BS_SELL; anything else throws, including null and the empty
     * string.
     */
    public static BuySell fromSLC(String buySellSLC)
    {
        final BuySell result;
        if (BS_BUY.getSLCBuySell().equals(buySellSLC))
        {
            result = BS_BUY;
        }
        else if (BS_SELL.getSLCBuySell().equals(buySellSLC))
        {
            result = BS_SELL;
        }
        else
        {
            throw new IllegalArgumentException("invalid buysell value: " + buySellSLC);
        }
        return result;
    }


    /**
     * 1 gives BS_BUY and 2 gives BS_SELL; -1 and every other value throw.
     */
    public static BuySell fromSLE(int buySellSLE)
    {
        final BuySell result;
        if (buySellSLE == BS_BUY.getSLEBuySell())
        {
            result = BS_BUY;
        }
        else if (buySellSLE == BS_SELL.getSLEBuySell())
        {
            result = BS_SELL;
        }
        else
        {
            throw new IllegalArgumentException("invalid buysell value: " + buySellSLE);
        }
        return result;
    }


    /**
     * White text for buy and sell, black for none; a null argument throws NullPointerException at
     * the switch, and the default branch is reached by no current constant.
     */
    public static Color getDisplayForeground(final BuySell buySell)
    {
        final Color result;
        switch (buySell)
        {
            case BS_NONE:          result = Color.black;   break;
            case BS_BUY:           result = Color.white;   break;
            case BS_SELL:          result = Color.white;   break;
            default:               result = Color.black;   break;
        }
        return result;
    }

    /**
     * Only upper-case 'B' and 'S' select a side; 'b', any other character or null fall back to
     * BS_NONE and so to a white background.
     */
    public static Color getDisplayBackground(final Character buySell)
    {
        final BuySell buySellEnum;
        if (buySell != null)
        {
            switch (buySell)
            {
                case 'B':
                    buySellEnum = BS_BUY;
                    break;
                case 'S':
                    buySellEnum = BS_SELL;
                    break;
                default:
                    buySellEnum = BS_NONE;
                    break;
            }
        }
        else
        {
            buySellEnum = BS_NONE;
        }
        return getDisplayBackground(buySellEnum);
    }

    /**
     * Blue for buy, red for sell, white for none, which together with getDisplayForeground gives
     * white text on a coloured cell or black on white.
     */
    public static Color getDisplayBackground(final BuySell buySell)
    {
        final Color result;
        switch (buySell)
        {
            case BS_NONE:          result = Color.white;   break;
            case BS_BUY:           result = Color.blue;    break;
            case BS_SELL:          result = Color.red;     break;
            default:               result = Color.white;   break;
        }
        return result;
    }

    /**
     * Builds a new array on each call and leaves out BS_NONE, so a caller may reorder or overwrite
     * it without affecting other callers.
     */
    public static BuySell[] getBuySellArr()
    {
        return new BuySell[]{BS_BUY, BS_SELL};
    }


}
