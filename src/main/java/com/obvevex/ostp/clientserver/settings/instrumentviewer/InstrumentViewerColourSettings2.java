/*
 * Declares getters and setters for a large set of java.awt.Color slots and boolean flags, with no
 * logic of its own. Colours come in foreground and background pairs for each cell kind, and each
 * kind has a Best-prefixed twin. Most groups have a boolean Custom flag beside them. The interface
 * never links a flag to its colours, so any such rule lives in the implementing class. A few
 * shared opaque colours are given as constants, and a block of deprecated accessors must still be
 * implemented alongside the current ones.
 */
package com.obvevex.ostp.clientserver.settings.instrumentviewer;

import java.awt.Color;

/**
 * Extending Cloneable adds no methods and does not make clone() public through this type; it only
 * marks implementing classes so that Object.clone() copies them instead of throwing
 * CloneNotSupportedException.
 */
public interface InstrumentViewerColourSettings2 extends Cloneable
{
    /**
     * Interface fields are implicitly public, static and final, and the three-argument Color
     * constructor sets alpha to 255, so these are fully opaque values that implementers can share,
     * since Color has no mutators.
     */
    public static final Color LIGHT_CYAN  = new Color(160, 240, 240);
    public static final Color LIGHT_RED   = new Color(255, 100, 100);
    public static final Color SPRING_GREEN   = new Color(17, 255, 170);

    /**
     * The two implied-colour flags are separate booleans; nothing declared here ties one to the
     * other or to the four implied colours below, so how they interact is set entirely by the
     * implementing class.
     */
    boolean isCustomImpliedColours();
    boolean isnotImpliedColours();
    void setCustomImpliedColours(boolean flag);
    void setnotImpliedColours(boolean flag);

    /**
     * Implied colours use bid and offer naming, while the cell groups below use bid and ask; each
     * side has a foreground and a background slot, and no null rule is declared for either.
     */
    Color getImpliedBidForegroundColour();
    Color getImpliedBidBackgroundColour();
    Color getImpliedOfferForegroundColour();
    Color getImpliedOfferBackgroundColour();
    void setImpliedBidForegroundColour(Color colour);
    void setImpliedBidBackgroundColour(Color colour);
    void setImpliedOfferForegroundColour(Color colour);
    void setImpliedOfferBackgroundColour(Color colour);
    
    /**
     * Twenty getters, a foreground and a background for each of ten cell kinds: MyBidVol, BidVol,
     * BidPrice, AskPrice, AskVol, MyAskVol, LastVol, LastPrice, AvgBidPrice and AvgAskPrice; the
     * order within a pair varies, which has no effect.
     */
    Color getMyBidVolForegroundColour();
    Color getMyBidVolBackgroundColour();
    Color getBidVolForegroundColour();
    Color getBidVolBackgroundColour();
    Color getBidPriceForegroundColour();
    Color getBidPriceBackgroundColour();
    Color getAskPriceBackgroundColour();
    Color getAskPriceForegroundColour();
    Color getAskVolForegroundColour();
    Color getAskVolBackgroundColour();
    Color getMyAskVolForegroundColour();
    Color getMyAskVolBackgroundColour();
    Color getLastVolForegroundColour();
    Color getLastVolBackgroundColour();
    Color getLastPriceBackgroundColour();
    Color getLastPriceForegroundColour();
    Color getAvgBidPriceForegroundColour();
    Color getAvgBidPriceBackgroundColour();
    Color getAvgAskPriceForegroundColour();
    Color getAvgAskPriceBackgroundColour();
    
    /**
     * The same twenty slots again under a Best prefix; as far as this interface declares, each
     * Best colour has its own getter and setter, independent of the plain one.
     */
    Color getBestMyBidVolForegroundColour();
    Color getBestMyBidVolBackgroundColour();
    Color getBestBidVolForegroundColour();
    Color getBestBidVolBackgroundColour();
    Color getBestBidPriceForegroundColour();
    Color getBestBidPriceBackgroundColour();
    Color getBestAskPriceBackgroundColour();
    Color getBestAskPriceForegroundColour();
    Color getBestAskVolForegroundColour();
    Color getBestAskVolBackgroundColour();
    Color getBestMyAskVolForegroundColour();
    Color getBestMyAskVolBackgroundColour();
    Color getBestLastVolForegroundColour();
    Color getBestLastVolBackgroundColour();
    Color getBestLastPriceBackgroundColour();
    Color getBestLastPriceForegroundColour();
    Color getBestAvgBidPriceForegroundColour();
    Color getBestAvgBidPriceBackgroundColour();
    Color getBestAvgAskPriceForegroundColour();
    Color getBestAvgAskPriceBackgroundColour();
    
    /**
     * Setters mirror the getters above one for one; an implementation must store each value in the
     * slot its getter reads, or a value set under one name would be read back under another.
     */
    void setMyBidVolForegroundColour(Color colour);
    void setMyBidVolBackgroundColour(Color colour);
    void setBidVolForegroundColour(Color colour);
    void setBidVolBackgroundColour(Color colour);
    void setBidPriceForegroundColour(Color colour);
    void setBidPriceBackgroundColour(Color colour);
    void setAskPriceBackgroundColour(Color colour);
    void setAskPriceForegroundColour(Color colour);
    void setAskVolForegroundColour(Color colour);
    void setAskVolBackgroundColour(Color colour);
    void setMyAskVolForegroundColour(Color colour);
    void setMyAskVolBackgroundColour(Color colour);
    void setLastVolForegroundColour(Color colour);
    void setLastVolBackgroundColour(Color colour);
    void setLastPriceBackgroundColour(Color colour);
    void setLastPriceForegroundColour(Color colour);
    void setAvgBidPriceForegroundColour(Color colour);
    void setAvgBidPriceBackgroundColour(Color colour);
    void setAvgAskPriceForegroundColour(Color colour);
    void setAvgAskPriceBackgroundColour(Color colour);
    
    /**
     * Best setters, matching the Best getters one for one.
     */
    void setBestMyBidVolForegroundColour(Color colour);
    void setBestMyBidVolBackgroundColour(Color colour);
    void setBestBidVolForegroundColour(Color colour);
    void setBestBidVolBackgroundColour(Color colour);
    void setBestBidPriceForegroundColour(Color colour);
    void setBestBidPriceBackgroundColour(Color colour);
    void setBestAskPriceBackgroundColour(Color colour);
    void setBestAskPriceForegroundColour(Color colour);
    void setBestAskVolForegroundColour(Color colour);
    void setBestAskVolBackgroundColour(Color colour);
    void setBestMyAskVolForegroundColour(Color colour);
    void setBestMyAskVolBackgroundColour(Color colour);
    void setBestLastVolForegroundColour(Color colour);
    void setBestLastVolBackgroundColour(Color colour);
    void setBestLastPriceBackgroundColour(Color colour);
    void setBestLastPriceForegroundColour(Color colour);
    void setBestAvgBidPriceForegroundColour(Color colour);
    void setBestAvgBidPriceBackgroundColour(Color colour);
    void setBestAvgAskPriceForegroundColour(Color colour);
    void setBestAvgAskPriceBackgroundColour(Color colour);

    /**
     * One Custom flag per cell kind covers both its foreground and its background, which is why
     * there are ten flags for twenty colours.
     */
    boolean isCustomBidVolColours();
    boolean isCustomBidPriceColours();
    boolean isCustomAskVolColours();
    boolean isCustomAskPriceColours();
    boolean isCustomMyBidVolColours();
    boolean isCustomMyAskVolColours();
    boolean isCustomLastVolColours();
    boolean isCustomLastPriceColours();
    boolean isCustomAvgBidPriceColours();
    boolean isCustomAvgAskPriceColours();
    
    /**
     * The Best flags follow the same one-flag-per-pair layout for the Best colours.
     */
    boolean isCustomBestBidVolColours();
    boolean isCustomBestBidPriceColours();
    boolean isCustomBestAskVolColours();
    boolean isCustomBestAskPriceColours();
    boolean isCustomBestMyBidVolColours();
    boolean isCustomBestMyAskVolColours();
    boolean isCustomBestLastVolColours();
    boolean isCustomBestLastPriceColours();
    boolean isCustomBestAvgBidPriceColours();
    boolean isCustomBestAvgAskPriceColours();
    
    /**
     * Setters for the ten plain Custom flags, in the same order as their getters.
     */
    void setCustomBidVolColours(boolean b);
    void setCustomBidPriceColours(boolean b);
    void setCustomAskVolColours(boolean b);
    void setCustomAskPriceColours(boolean b);
    void setCustomMyBidVolColours(boolean b);
    void setCustomMyAskVolColours(boolean b);
    void setCustomLastVolColours(boolean b);
    void setCustomLastPriceColours(boolean b);
    void setCustomAvgBidPriceColours(boolean b);
    void setCustomAvgAskPriceColours(boolean b);
    
    void setCustomBestBidVolColours(boolean b);
    void setCustomBestBidPriceColours(boolean b);
    void setCustomBestAskVolColours(boolean b);
    void setCustomBestAskPriceColours(boolean b);
    void setCustomBestMyBidVolColours(boolean b);
    void setCustomBestMyAskVolColours(boolean b);
    void setCustomBestLastVolColours(boolean b);
    void setCustomBestLastPriceColours(boolean b);
    void setCustomBestAvgBidPriceColours(boolean b);
    void setCustomBestAvgAskPriceColours(boolean b);

    /**
     * CumulativeAskVol and CumulativeBidVol each have their own flag and colour pair, declared
     * apart from the ten kinds above, so anything that handles every cell kind must include them
     * separately.
     */
    boolean isCustomCumulativeAskVolColours();

    boolean isCustomCumulativeBidVolColours();

    void setCustomCumluativeAskVolColours(boolean b);

    void setCustomCumluativeBidVolColours(boolean b);

    void setCumulativeAskVolBackgroundColour(Color colour);

    void setCumulativeAskVolForegroundColour(Color colour);

    void setCumulativeBidVolBackgroundColour(Color colour);

    void setCumulativeBidVolForegroundColour(Color colour);

    Color getCumulativeAskVolBackgroundColour();
    Color getCumulativeAskVolForegroundColour();
    Color getCumulativeBidVolBackgroundColour();
    Color getCumulativeBidVolForegroundColour();

    /**
     * Best twins of the cumulative groups, again with one flag and one colour pair per side.
     */
    boolean isCustomBestCumulativeAskVolColours();

    boolean isCustomBestCumulativeBidVolColours();

    void setCustomBestCumluativeAskVolColours(boolean b);

    void setCustomBestCumluativeBidVolColours(boolean b);

    void setBestCumulativeAskVolBackgroundColour(Color colour);

    void setBestCumulativeAskVolForegroundColour(Color colour);

    void setBestCumulativeBidVolBackgroundColour(Color colour);

    void setBestCumulativeBidVolForegroundColour(Color colour);

    Color getBestCumulativeAskVolBackgroundColour();
    Color getBestCumulativeAskVolForegroundColour();
    Color getBestCumulativeBidVolBackgroundColour();
    Color getBestCumulativeBidVolForegroundColour();

    /**
     * ValPrice has one colour pair and one flag, each with a Best twin; the getters, setters and
     * flags are declared in mixed order but pair up by name.
     */
    boolean isCustomValPriceColours();

    boolean isCustomBestValPriceColours();
    
    Color getValPriceForegroundColour();
    Color getBestValPriceForegroundColour();
    Color getBestValPriceBackgroundColour();
    Color getValPriceBackgroundColour();

    void setValPriceForegroundColour(Color colour);
    void setBestValPriceForegroundColour(Color colour);
    void setBestValPriceBackgroundColour(Color colour);
    void setValPriceBackgroundColour(Color colour);

    void setCustomValPriceColours(boolean b);

    void setCustomBestValPriceColours(boolean b);
    
    @Deprecated
    Color getBestBidBackgroundColour();
    @Deprecated
    void setBestOfferBackgroundColour(Color colour);
    @Deprecated
    void setBestBidBackgroundColour(Color colour);
    @Deprecated
    void setPriceBidBackgroundColour(Color colour);
    @Deprecated
    void setPriceBidForegroundColour(Color colour);
    @Deprecated
    void setPriceOfferForegroundColour(Color colour);
    @Deprecated
    void setPriceOfferBackgroundColour(Color colour);
    @Deprecated
    void setDepthBidForegroundColour(Color colour);
    @Deprecated
    void setDepthBidBackgroundColour(Color colour);
    @Deprecated
    void setDepthOfferForegroundColour(Color colour);
    @Deprecated
    void setDepthOfferBackgroundColour(Color colour);

    @Deprecated
    void setBestBidForegroundColour(Color colour);
    @Deprecated
    void setBestOfferForegroundColour(Color colour);

    /**
     * These three deprecated flags cover Price, Best and Depth as whole groups rather than single
     * cell kinds; how they relate to the per-kind flags is left to the implementation.
     */
    @Deprecated
    boolean isCustomPriceColours();
    @Deprecated
    boolean isCustomBestColours();
    @Deprecated
    boolean isCustomDepthColours();
    @Deprecated
    void setCustomPriceColours(boolean b);
    @Deprecated
    void setCustomBestColours(boolean b);
    @Deprecated
    void setCustomDepthColours(boolean b);
    @Deprecated
    Color getPriceBidBackgroundColour();
    @Deprecated
    Color getPriceBidForegroundColour();
    @Deprecated
    Color getPriceOfferForegroundColour();
    @Deprecated
    Color getPriceOfferBackgroundColour();
    @Deprecated
    Color getDepthBidForegroundColour();
    @Deprecated
    Color getDepthBidBackgroundColour();
    @Deprecated
    Color getDepthOfferForegroundColour();
    @Deprecated
    Color getDepthOfferBackgroundColour();

    @Deprecated
    Color getBestBidForegroundColour();
    @Deprecated
    Color getBestOfferForegroundColour();
    @Deprecated
    Color getBestOfferBackgroundColour();
    Color getDayVolBackgroundColour();
    void setDayVolBackgroundColour(Color colour);
    Color getDayVolForegroundColour();
    void setDayVolForegroundColour(Color colour);
    /**
     * The Best flag and its setter come before the Best colours, and the plain flag after them;
     * they still pair by name.
     */
    boolean isCustomBestDayVolColours();
    void setCustomBestDayVolColours(boolean b);
    
    Color getBestDayVolBackgroundColour();
    void setBestDayVolBackgroundColour(Color colour);
    Color getBestDayVolForegroundColour();
    void setBestDayVolForegroundColour(Color colour);
    boolean isCustomDayVolColours();
    void setCustomDayVolColours(boolean b);

	/**
	 * Odd, even and single-row colours have setters only, spelled Color; code holding this
	 * interface type can set them but must go through the implementing class to read them back.
	 */
	void setOddForegroundColor(Color color);

	void setOddBackgroundColor(Color color);

	void setEvenForegroundColor(Color color);

	void setEvenBackgroundColor(Color color);

	void setForegroundSingleRow(Color color);

	void setBackgroundSingleRow(Color color);
}
