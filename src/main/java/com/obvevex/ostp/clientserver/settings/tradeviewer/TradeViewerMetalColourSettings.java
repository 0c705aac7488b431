/*
 * Keeps a foreground and a background colour, as packed RGB ints, for each metal code, stored in
 * an array of TradeViewerKeyValuePair. Every accessor first fills a missing array with 28 built-in
 * defaults, so a default-constructed or deserialized object without a list still works. Lookups
 * scan the array linearly for an exact code match. Getters stop at the first match, while setters
 * update every match.
 */
package com.obvevex.ostp.clientserver.settings.tradeviewer;

import java.awt.Color;
import java.io.Serializable;

public class TradeViewerMetalColourSettings implements Serializable
{
    private static final long serialVersionUID = -1730426109585647519L;
    /** The array of colour values */
    private TradeViewerKeyValuePair[] metalColourList;

    public TradeViewerMetalColourSettings()
    { /* empty default constructor */
    }

    public TradeViewerMetalColourSettings(TradeViewerMetalColourSettings objectIn)
    {
        // Reading the source through getMetalColourList fills it with the defaults if it had no
        // list. The new object then points at that same array, so the pairs are shared rather than
        // copied, and a colour set through either object shows in the other.
        if(objectIn.getMetalColourList() == null)
        {
            createDefaultSettings();
        }
        else
        {
            metalColourList = objectIn.getMetalColourList();
        }
    }

    /** Create the default colour settings */
    private void createDefaultSettings()
    {
        // Codes are in ascending order from AA to ZS. Each pair gets a black or white foreground
        // and a background from Color.getRGB, which packs alpha 255 with the RGB values; for
        // example (253, 205, 227) becomes 0xFFFDCDE3.
        metalColourList = new TradeViewerKeyValuePair[28];
        metalColourList[0] = new TradeViewerKeyValuePair("AA", "Aluminium Alloy", Color.BLACK.getRGB(), new Color(253, 205, 227).getRGB());
        metalColourList[1] = new TradeViewerKeyValuePair("CA", "Copper", Color.BLACK.getRGB(), new Color(207, 143, 141).getRGB());
        metalColourList[2] = new TradeViewerKeyValuePair("CO", "Cobalt", Color.BLACK.getRGB(), new Color(148, 171, 203).getRGB());
        metalColourList[3] = new TradeViewerKeyValuePair("FA", "Ferrous-American (FA)", Color.WHITE.getRGB(), new Color(99, 89, 113).getRGB());
        metalColourList[4] = new TradeViewerKeyValuePair("FF", "Ferrous Far East", Color.WHITE.getRGB(), new Color(128, 136, 147).getRGB());
        metalColourList[5] = new TradeViewerKeyValuePair("FM", "Ferrous-American (FM)", Color.WHITE.getRGB(), new Color(114, 118, 129).getRGB());
        metalColourList[6] = new TradeViewerKeyValuePair("LA", "Polyethylene Asia", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[7] = new TradeViewerKeyValuePair("LE", "Polyethylene Europe", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[8] = new TradeViewerKeyValuePair("LL", "Polyethylene (LL)", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[9] = new TradeViewerKeyValuePair("LN", "Polyethylene N.A.", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[10] = new TradeViewerKeyValuePair("MA", "Mini Aluminium", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[11] = new TradeViewerKeyValuePair("MC", "Mini Copper-Grade A", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[12] = new TradeViewerKeyValuePair("ML", "ML", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[13] = new TradeViewerKeyValuePair("MM", "MM", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[14] = new TradeViewerKeyValuePair("MN", "MN", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[15] = new TradeViewerKeyValuePair("MO", "Molybdenum", Color.BLACK.getRGB(), new Color(199, 214, 247).getRGB());
        metalColourList[16] = new TradeViewerKeyValuePair("MP", "MP", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[17] = new TradeViewerKeyValuePair("MS", "MS", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[18] = new TradeViewerKeyValuePair("MZ", "Mini High Grade Zinc", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[19] = new TradeViewerKeyValuePair("NA", "NASAAC", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[20] = new TradeViewerKeyValuePair("NI", "Nickel", Color.BLACK.getRGB(), new Color(218, 185, 56).getRGB());
        metalColourList[21] = new TradeViewerKeyValuePair("PA", "Polypropylene Asia", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[22] = new TradeViewerKeyValuePair("PB", "Lead", Color.WHITE.getRGB(), new Color(153, 161, 198).getRGB());
        metalColourList[23] = new TradeViewerKeyValuePair("PE", "Polypropylene Europe", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[24] = new TradeViewerKeyValuePair("PN", "Polypropylene (PN)", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[25] = new TradeViewerKeyValuePair("PP", "Polypropylene (PP)", Color.BLACK.getRGB(), Color.WHITE.getRGB());
        metalColourList[26] = new TradeViewerKeyValuePair("SN", "Tin", Color.WHITE.getRGB(), new Color(106, 157, 98).getRGB());
        metalColourList[27] = new TradeViewerKeyValuePair("ZS", "High Grade Zinc", Color.BLACK.getRGB(), new Color(255, 253, 135).getRGB());
    }

    public int getFGColour(String metalCodeIn)
    {
        if(metalColourList == null)
        {
            createDefaultSettings();
        }
        // -1 means no entry has this code. Color.WHITE.getRGB() is also -1, so a white foreground
        // reads the same as a missing code.
        int result = -1;
        for (int x = 0; x < metalColourList.length; ++x)
        {
            // String.compareTo gives 0 only for an exact, case-sensitive match; a null code
            // argument throws NullPointerException.
            if(metalColourList[x].getMetalCode().compareTo(metalCodeIn) == 0)
            {
                result =metalColourList[x].getFGColour();
                break;
            }
        }
        return result;
    }
    
    public void setFGColour(String metalCodeIn, int colourIn)
    {
        if(metalColourList == null)
        {
            createDefaultSettings();
        }
        // There is no break, so every entry with the code is updated, and an unknown code changes
        // nothing without any signal.
        for (int x = 0; x < metalColourList.length; ++x)
        {
            if(metalColourList[x].getMetalCode().compareTo(metalCodeIn) == 0)
            {
                metalColourList[x].setFGColour(colourIn);
            }
        }
    }

    public int getBGColour(String metalCodeIn)
    {
        if(metalColourList == null)
        {
            createDefaultSettings();
        }
        // Uses the same -1 result as getFGColour; white backgrounds, which many defaults use, also
        // read as -1.
        int result = -1;
        for (int x = 0; x < metalColourList.length; ++x)
        {
            if(metalColourList[x].getMetalCode().compareTo(metalCodeIn) == 0)
            {
                result =metalColourList[x].getBGColour();
                break;
            }
        }
        return result;
    }
    
    public void setBGColour(String metalCodeIn, int colourIn)
    {
        if(metalColourList == null)
        {
            createDefaultSettings();
        }
        // Like setFGColour, this updates every match and silently ignores unknown codes.
        for (int x = 0; x < metalColourList.length; ++x)
        {
            if(metalColourList[x].getMetalCode().compareTo(metalCodeIn) == 0)
            {
                metalColourList[x].setBGColour(colourIn);
            }
        }
    }
    
    public String[] getMetalCodeList()
    {
        if(metalColourList == null)
        {
            createDefaultSettings();
        }
        // Builds a fresh array on each call, so callers can change it without touching the
        // settings; with the defaults it lists 28 codes in ascending order.
        String[] result = new String[metalColourList.length];
        for (int x = 0; x < metalColourList.length; ++x)
        {
            result[x] = metalColourList[x].getMetalCode();
        }
        return result;
    }

    /**
     * Returns the internal array itself, which is how the copy constructor comes to share it.
     */
    protected TradeViewerKeyValuePair[] getMetalColourList()
    {
        if(metalColourList == null)
        {
            createDefaultSettings();
        }
        return metalColourList;
    }
}
