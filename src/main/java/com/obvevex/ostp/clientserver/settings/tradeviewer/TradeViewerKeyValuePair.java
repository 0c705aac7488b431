package com.obvevex.ostp.clientserver.settings.tradeviewer;

import java.io.Serializable;

public class TradeViewerKeyValuePair implements Serializable
{
    private static final long serialVersionUID = 1012435355922756290L;
    /** The metal code. Has no set method so that it can't be changed */
    private String metalCode;
    /** The metal */
    private String metal;
    /** The FG and BG colours stored as {FGColour,BGColour} */
    private int[] colourValues;

    /**
     * This leaves colourValues null, so every colour getter and setter throws until the two-colour
     * constructor has been used.
     */
    public TradeViewerKeyValuePair()
    { /* empty default constructor */
    }

    public TradeViewerKeyValuePair(final String metalCodeIn, final String metalIn, final int fgColourIn, final int bgColourIn)
    {
        metalCode = metalCodeIn;
        metal = metalIn;
        // Index 0 holds the foreground colour and index 1 the background colour. The accessors
        // below depend on this order.
        colourValues = new int[]
        {
            fgColourIn, bgColourIn
        };
    }

    public String getMetalCode()
    {
        return metalCode;
    }

    public String getMetal()
    {
        return metal;
    }

    public int getFGColour()
    {
        return colourValues[0];
    }

    public void setFGColour(int colourIn)
    {
        colourValues[0] = colourIn;
    }
    
    public int getBGColour()
    {
        return colourValues[1];
    }
    
    public void setBGColour(int colourIn)
    {
        colourValues[1] = colourIn;
    }
}
