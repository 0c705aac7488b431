/*
 * Holds an instrument viewer's colour choices: one foreground and one background per kind of cell,
 * plus flags saying whether each kind uses custom colours. Every colour is kept as a packed ARGB
 * int from Color.getRGB() and turned into a new Color on each read. Many colour getters treat a
 * stored 0 as unset, copy in a deprecated price, offer or best field or a fixed default, and write
 * that value back so the fallback runs only once. Most custom-flag getters first call
 * upgradeToLatest, which spreads the deprecated group flags over the per-cell flags when version
 * is 0. These paths matter because Java deserialization leaves fields missing from the stream at 0
 * or false without running their initializers, while setters store directly without upgrading.
 */
package com.obvevex.ostp.clientserver.settings.instrumentviewer;

import java.awt.Color;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The unqualified LIGHT_CYAN, LIGHT_RED and SPRING_GREEN used in the field initializers are
 * neither declared nor imported in this class, so they are inherited from
 * InstrumentViewerColourSettings2, the only supertype able to supply them.
 */
public class InstrumentViewerColourSettings implements InstrumentViewerColourSettings2, Serializable, Cloneable {
    /**
     * Used only by clone, to log the CloneNotSupportedException it catches.
     */
    private final static Logger logger = LoggerFactory.getLogger(InstrumentViewerColourSettings.class);

    /**
     * A fixed serialVersionUID lets a stream that lacks some of these fields still deserialize
     * into this class. The missing fields come back as 0 or false, which the zero checks in the
     * getters and the version check in upgradeToLatest then repair.
     */
    private static final long serialVersionUID = -1009826551638848812L;

    /**
     * New instances start at 1, so upgradeToLatest does nothing for them. An instance deserialized
     * from a stream with no version field gets 0 and is upgraded on the first flag read that calls
     * upgradeToLatest.
     */
    private int version = 1;

    /**
     * Both implied flags have plain accessors only and are left alone by upgradeToLatest;
     * notImpliedColours is read and written through isnotImpliedColours and setnotImpliedColours.
     */
    private boolean customImpliedColours = false;
    private boolean notImpliedColours = false;
    /**
     * The implied colours have no zero fallback in their getters, so a field holding 0 reads back
     * as opaque black, because new Color(int) ignores the alpha byte.
     */
    private int impliedBidForegroundColour = Color.BLUE.getRGB();
    private int impliedOfferForegroundColour = Color.RED.getRGB();
    private int impliedBidBackgroundColour = Color.WHITE.getRGB();
    private int impliedOfferBackgroundColour = Color.WHITE.getRGB();

    /**
     * Bid-side cell colours; their getters replace a 0 with the matching deprecated priceBid
     * foreground or background before returning.
     */
    private int myBidVolForegroundColour = Color.BLACK.getRGB();
    private int myBidVolBackgroundColour = LIGHT_CYAN.getRGB();
    private int bidVolForegroundColour = Color.BLACK.getRGB();
    private int bidVolBackgroundColour = LIGHT_CYAN.getRGB();
    private int bidPriceForegroundColour = Color.BLACK.getRGB();
    private int bidPriceBackgroundColour = LIGHT_CYAN.getRGB();

    /**
     * Ask-side cell colours; their getters replace a 0 with the matching deprecated priceOffer
     * foreground or background.
     */
    private int askPriceBackgroundColour = LIGHT_RED.getRGB();
    private int askPriceForegroundColour = Color.BLACK.getRGB();
    private int askVolForegroundColour = Color.BLACK.getRGB();
    private int askVolBackgroundColour = LIGHT_RED.getRGB();
    private int myAskVolForegroundColour = Color.BLACK.getRGB();
    private int myAskVolBackgroundColour = LIGHT_RED.getRGB();

    /**
     * For last volume and last price only the backgrounds have a zero fallback, and it is
     * SPRING_GREEN rather than a deprecated field; the foreground getters return the stored value
     * as it is.
     */
    private int lastVolForegroundColour = Color.BLACK.getRGB();
    private int lastVolBackgroundColour = SPRING_GREEN.getRGB();
    private int lastPriceBackgroundColour = SPRING_GREEN.getRGB();
    private int lastPriceForegroundColour = Color.BLACK.getRGB();

    /**
     * Average bid colours fall back to the priceBid fields when 0, like the other bid cells.
     */
    private int avgBidPriceForegroundColour = Color.BLACK.getRGB();
    private int avgBidPriceBackgroundColour = LIGHT_CYAN.getRGB();

    /**
     * Average ask colours fall back to the priceOffer fields when 0, like the other ask cells.
     */
    private int avgAskPriceForegroundColour = Color.BLACK.getRGB();
    private int avgAskPriceBackgroundColour = LIGHT_RED.getRGB();

    /**
     * Day volume colours have no zero fallback, so a 0 here reads as opaque black.
     */
    private int dayVolForegroundColour = Color.BLACK.getRGB();
    private int dayVolBackgroundColour = Color.WHITE.getRGB();

    /**
     * Best-row bid colours; their getters fall back to the deprecated bestBid fields, not to
     * priceBid, when 0.
     */
    private int bestMyBidVolForegroundColour = Color.BLACK.getRGB();
    private int bestMyBidVolBackgroundColour = LIGHT_CYAN.getRGB();
    private int bestBidVolForegroundColour = Color.BLACK.getRGB();
    private int bestBidVolBackgroundColour = LIGHT_CYAN.getRGB();
    private int bestBidPriceForegroundColour = Color.BLACK.getRGB();
    private int bestBidPriceBackgroundColour = LIGHT_CYAN.getRGB();

    /**
     * Best-row ask colours fall back to the deprecated bestOffer fields when 0.
     */
    private int bestAskPriceBackgroundColour = LIGHT_RED.getRGB();
    private int bestAskPriceForegroundColour = Color.BLACK.getRGB();
    private int bestAskVolForegroundColour = Color.BLACK.getRGB();
    private int bestAskVolBackgroundColour = LIGHT_RED.getRGB();
    private int bestMyAskVolForegroundColour = Color.BLACK.getRGB();
    private int bestMyAskVolBackgroundColour = LIGHT_RED.getRGB();

    /**
     * As with the non-best last cells, only the two backgrounds fall back, again to SPRING_GREEN.
     */
    private int bestLastVolForegroundColour = Color.BLACK.getRGB();
    private int bestLastVolBackgroundColour = SPRING_GREEN.getRGB();
    private int bestLastPriceBackgroundColour = SPRING_GREEN.getRGB();
    private int bestLastPriceForegroundColour = Color.BLACK.getRGB();

    private int bestAvgBidPriceForegroundColour = Color.BLACK.getRGB();
    private int bestAvgBidPriceBackgroundColour = LIGHT_CYAN.getRGB();

    private int bestAvgAskPriceForegroundColour = Color.BLACK.getRGB();
    private int bestAvgAskPriceBackgroundColour = LIGHT_RED.getRGB();

    /**
     * No fallback for best day volume: a 0 reads as opaque black.
     */
    private int bestDayVolForegroundColour = Color.BLACK.getRGB();
    private int bestDayVolBackgroundColour = Color.WHITE.getRGB();

    /**
     * These have no initializers, so on a fresh instance both single-row colours are 0 and their
     * getters return opaque black until the setters run.
     */
    private int foregroundSingleRow;
    private int backgroundSingleRow;
    /**
     * The val price colours are also uninitialized, but their getters swap a 0 for a white
     * background or a black foreground on first read and store it.
     */
    private int bestValPriceBackgroundColour;
    private int bestValPriceForegroundColour;
    private int valPriceBackgroundColour;
    private int valPriceForegroundColour;

    /**
     * Every per-cell flag starts false. upgradeToLatest overwrites the bid, ask, average and
     * cumulative flags, best or not, when version is 0. It never touches the val, last or day
     * volume flags.
     */
    private boolean customBestValPriceColours;
    private boolean customValPriceColours;
    private boolean customMyBidVolColours;
    private boolean customBidVolColours;
    private boolean customBidPriceColours;
    private boolean customAskPriceColours;
    private boolean customAskVolColours;
    private boolean customMyAskVolColours;
    private boolean customLastVolColours;
    private boolean customLastPriceColours;
    private boolean customAvgBidPriceColours;
    private boolean customAvgAskPriceColours;
    private boolean customDayVolColours;
    private boolean customBestMyBidVolColours;
    private boolean customBestBidVolColours;
    private boolean customBestBidPriceColours;
    private boolean customBestAskPriceColours;
    private boolean customBestAskVolColours;
    private boolean customBestMyAskVolColours;
    private boolean customBestLastVolColours;
    private boolean customBestLastPriceColours;
    private boolean customBestAvgBidPriceColours;
    private boolean customBestAvgAskPriceColours;
    private boolean customBestDayVolColours;

    /**
     * Non-best cumulative volume colours fall back to the priceOffer and priceBid fields when 0.
     */
    private int cumulativeAskVolBackgroundColour = LIGHT_RED.getRGB();
    private int cumulativeAskVolForegroundColour = Color.BLACK.getRGB();
    private int cumulativeBidVolBackgroundColour = LIGHT_CYAN.getRGB();
    private int cumulativeBidVolForegroundColour = Color.BLACK.getRGB();

    /**
     * Best cumulative colours fall back to bestOffer and bestBid when 0, while upgradeToLatest
     * seeds their custom flags from customPriceColours.
     */
    private int bestCumulativeAskVolBackgroundColour = LIGHT_RED.getRGB();
    private int bestCumulativeAskVolForegroundColour = Color.BLACK.getRGB();
    private int bestCumulativeBidVolBackgroundColour = LIGHT_CYAN.getRGB();
    private int bestCumulativeBidVolForegroundColour = Color.BLACK.getRGB();

    /**
     * These flags are read through getters that call upgradeToLatest, and set through the
     * setCustomBestCumluative and setCustomCumluative setters.
     */
    private boolean customBestCumulativeAskVolColours;
    private boolean customBestCumulativeBidVolColours;

    private boolean customCumulativeAskVolColours;
    private boolean customCumulativeBidVolColours;

    // deprecated
    @Deprecated
    private int priceBidForegroundColour = Color.BLACK.getRGB();
    /**
     * The deprecated price fields are the fallback sources for every non-best bid, ask, average
     * and cumulative getter. Changing one affects only the per-cell fields that still hold 0.
     */
    @Deprecated
    private int priceOfferForegroundColour = Color.BLACK.getRGB();
    /**
     * The depth fields feed no fallback; only their own deprecated accessors read them.
     */
    @Deprecated
    private int depthBidForegroundColour = Color.BLACK.getRGB();
    @Deprecated
    private int depthOfferForegroundColour = Color.BLACK.getRGB();

    @Deprecated
    private int priceBidBackgroundColour = LIGHT_CYAN.getRGB();
    @Deprecated
    private int priceOfferBackgroundColour = LIGHT_RED.getRGB();
    @Deprecated
    private int depthBidBackgroundColour = LIGHT_CYAN.getRGB();
    @Deprecated
    private int depthOfferBackgroundColour = LIGHT_RED.getRGB();

    /**
     * The deprecated best fields are the fallback sources for the best-row bid, ask, average and
     * cumulative getters.
     */
    @Deprecated
    private int bestBidForegroundColour = Color.BLACK.getRGB();
    @Deprecated
    private int bestOfferForegroundColour = Color.BLACK.getRGB();
    @Deprecated
    private int bestBidBackgroundColour = LIGHT_CYAN.getRGB();
    @Deprecated
    private int bestOfferBackgroundColour = LIGHT_RED.getRGB();

    /**
     * In upgradeToLatest, customPriceColours seeds the non-best bid, ask and average flags and all
     * four cumulative flags.
     */
    @Deprecated
    private boolean customPriceColours;
    /**
     * Not read by upgradeToLatest; only its own deprecated accessors use it.
     */
    @Deprecated
    private boolean customDepthColours;
    /**
     * In upgradeToLatest, customBestColours seeds the eight best-row bid, ask and average flags.
     */
    @Deprecated
    private boolean customBestColours;

    /**
     * Object.clone copies every field, and since all instance fields are ints or booleans the copy
     * shares nothing with this object. Version is copied too, so a copy of a version-0 instance is
     * itself version 0 and upgrades on its own first flag read.
     */
    @Override
    public InstrumentViewerColourSettings clone()
    {
        try
        {
            return (InstrumentViewerColourSettings) super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * @return the customImpliedColours
     */
    public boolean isCustomImpliedColours()
    {
        // Unlike most flag getters this does not call upgradeToLatest, because the implied flag
        // has no deprecated source.
        return customImpliedColours;
    }

    /**
     * @return the impliedBidBackgroundColour
     */
    public Color getImpliedBidBackgroundColour()
    {
        // A new Color is built on every call, so a caller that keeps the result will not see later
        // setter calls. Any alpha in the stored int is dropped, because new Color(int) makes an
        // opaque colour.
        return new Color(impliedBidBackgroundColour);
    }

    /**
     * @return the impliedBidForegroundColour
     */
    public Color getImpliedBidForegroundColour()
    {
        return new Color(impliedBidForegroundColour);
    }

    /**
     * @return the impliedOfferBackgroundColour
     */
    public Color getImpliedOfferBackgroundColour()
    {
        return new Color(impliedOfferBackgroundColour);
    }

    /**
     * @return the impliedOfferForegroundColour
     */
    public Color getImpliedOfferForegroundColour()
    {
        return new Color(impliedOfferForegroundColour);
    }

    /**
     * @param customImpliedColours the customImpliedColours to set
     */
    public void setCustomImpliedColours(boolean customImpliedColours)
    {
        // Flag setters never call upgradeToLatest.
        this.customImpliedColours = customImpliedColours;
    }

    /**
     * @param color the impliedBidBackgroundColour to set
     */
    public void setImpliedBidBackgroundColour(Color color)
    {
        // Stores getRGB(), alpha included. A null colour throws NullPointerException here, as in
        // each colour setter that stores a value.
        this.impliedBidBackgroundColour = color.getRGB();
    }

    /**
     * @param color the impliedBidForegroundColour to set
     */
    public void setImpliedBidForegroundColour(Color color)
    {
        this.impliedBidForegroundColour = color.getRGB();
    }

    /**
     * @param color the impliedOfferBackgroundColour to
     *            set
     */
    public void setImpliedOfferBackgroundColour(Color color)
    {
        this.impliedOfferBackgroundColour = color.getRGB();
    }

    /**
     * @param color the impliedOfferForegroundColour to
     *            set
     */
    public void setImpliedOfferForegroundColour(Color color)
    {
        this.impliedOfferForegroundColour = color.getRGB();
    }

    /**
     * Storing a colour whose packed value is 0, which is fully transparent black, leaves the field
     * looking unset, so the next getter call replaces it with the priceBid fallback.
     */
    public void setMyBidVolForegroundColour(Color c)
    {
        myBidVolForegroundColour = c.getRGB();
    }

    public void setMyBidVolBackgroundColour(Color c)
    {
        myBidVolBackgroundColour = c.getRGB();
    }

    public void setBidVolForegroundColour(Color c)
    {
        bidVolForegroundColour = c.getRGB();
    }

    public void setBidVolBackgroundColour(Color c)
    {
        bidVolBackgroundColour = c.getRGB();
    }

    public void setBidPriceForegroundColour(Color c)
    {
        bidPriceForegroundColour = c.getRGB();
    }

    public void setBidPriceBackgroundColour(Color c)
    {
        bidPriceBackgroundColour = c.getRGB();
    }

    public void setAskPriceBackgroundColour(Color c)
    {
        askPriceBackgroundColour = c.getRGB();
    }

    public void setAskPriceForegroundColour(Color c)
    {
        askPriceForegroundColour = c.getRGB();
    }

    public void setAskVolForegroundColour(Color c)
    {
        askVolForegroundColour = c.getRGB();
    }

    public void setAskVolBackgroundColour(Color c)
    {
        askVolBackgroundColour = c.getRGB();
    }

    public void setMyAskVolForegroundColour(Color c)
    {
        myAskVolForegroundColour = c.getRGB();
    }

    public void setMyAskVolBackgroundColour(Color c)
    {
        myAskVolBackgroundColour = c.getRGB();
    }

    public void setLastVolForegroundColour(Color c)
    {
        lastVolForegroundColour = c.getRGB();
    }

    public void setLastVolBackgroundColour(Color c)
    {
        lastVolBackgroundColour = c.getRGB();
    }

    public void setLastPriceBackgroundColour(Color c)
    {
        lastPriceBackgroundColour = c.getRGB();
    }

    public void setLastPriceForegroundColour(Color c)
    {
        lastPriceForegroundColour = c.getRGB();
    }

    public void setAvgBidPriceForegroundColour(Color c)
    {
        avgBidPriceForegroundColour = c.getRGB();
    }

    public void setAvgBidPriceBackgroundColour(Color c)
    {
        avgBidPriceBackgroundColour = c.getRGB();
    }

    public void setAvgAskPriceForegroundColour(Color c)
    {
        avgAskPriceForegroundColour = c.getRGB();
    }

    public void setAvgAskPriceBackgroundColour(Color c)
    {
        avgAskPriceBackgroundColour = c.getRGB();
    }

    /**
     * Example: with myBidVolForegroundColour at 0 and priceBidForegroundColour at its default
     * Color.BLACK, this writes 0xFF000000 into the field and returns black. Every later call skips
     * the branch, so a later change to priceBidForegroundColour no longer reaches this cell.
     */
    public Color getMyBidVolForegroundColour()
    {
        // Fallback to the original Bid colours
        if(myBidVolForegroundColour == 0)
        {
            // Writing the fallback back makes this getter a one-time migration; from then on the
            // value travels with clone and with serialization like any set colour.
            myBidVolForegroundColour = priceBidForegroundColour;
        }
        return new Color(myBidVolForegroundColour);
    }

    /**
     * Same pattern on the background: a 0 becomes priceBidBackgroundColour, LIGHT_CYAN by default,
     * and stays.
     */
    public Color getMyBidVolBackgroundColour()
    {
        // Fallback to the original Bid colours
        if(myBidVolBackgroundColour == 0)
        {
            myBidVolBackgroundColour = priceBidBackgroundColour;
        }
        return new Color(myBidVolBackgroundColour);
    }

    /**
     * Bid volume shares the priceBid foreground fallback with my bid volume and bid price, so when
     * all three hold 0 they end up the same colour.
     */
    public Color getBidVolForegroundColour()
    {
        // Fallback to the original Bid colours
        if(bidVolForegroundColour == 0)
        {
            bidVolForegroundColour = priceBidForegroundColour;
        }
        return new Color(bidVolForegroundColour);
    }

    public Color getBidVolBackgroundColour()
    {
        // Fallback to the original Bid colours
        if(bidVolBackgroundColour == 0)
        {
            bidVolBackgroundColour = priceBidBackgroundColour;
        }
        return new Color(bidVolBackgroundColour);
    }

    public Color getBidPriceForegroundColour()
    {
        // Fallback to the original Bid colours
        if(bidPriceForegroundColour == 0)
        {
            bidPriceForegroundColour = priceBidForegroundColour;
        }
        return new Color(bidPriceForegroundColour);
    }

    public Color getBidPriceBackgroundColour()
    {
        // Fallback to the original Bid colours
        if(bidPriceBackgroundColour == 0)
        {
            bidPriceBackgroundColour = priceBidBackgroundColour;
        }
        return new Color(bidPriceBackgroundColour);
    }

    /**
     * The ask-side getters mirror the bid ones but draw on priceOfferBackgroundColour and
     * priceOfferForegroundColour.
     */
    public Color getAskPriceBackgroundColour()
    {
        // Fallback to the original Ask colours
        if(askPriceBackgroundColour == 0)
        {
            askPriceBackgroundColour = priceOfferBackgroundColour;
        }
        return new Color(askPriceBackgroundColour);
    }

    public Color getAskPriceForegroundColour()
    {
        // Fallback to the original Ask colours
        if(askPriceForegroundColour == 0)
        {
            askPriceForegroundColour = priceOfferForegroundColour;
        }
        return new Color(askPriceForegroundColour);
    }

    public Color getAskVolForegroundColour()
    {
        // Fallback to the original Ask colours
        if(askVolForegroundColour == 0)
        {
            askVolForegroundColour = priceOfferForegroundColour;
        }
        return new Color(askVolForegroundColour);
    }

    public Color getAskVolBackgroundColour()
    {
        // Fallback to the original Ask colours
        if(askVolBackgroundColour == 0)
        {
            askVolBackgroundColour = priceOfferBackgroundColour;
        }
        return new Color(askVolBackgroundColour);
    }

    public Color getMyAskVolForegroundColour()
    {
        // Fallback to the original Ask colours
        if(myAskVolForegroundColour == 0)
        {
            myAskVolForegroundColour = priceOfferForegroundColour;
        }
        return new Color(myAskVolForegroundColour);
    }

    public Color getMyAskVolBackgroundColour()
    {
        // Fallback to the original Ask colours
        if(myAskVolBackgroundColour == 0)
        {
            myAskVolBackgroundColour = priceOfferBackgroundColour;
        }
        return new Color(myAskVolBackgroundColour);
    }

    /**
     * No zero check here: a 0 field gives new Color(0), opaque black, and the field stays 0.
     */
    public Color getLastVolForegroundColour()
    {
        return new Color(lastVolForegroundColour);
    }

    /**
     * A 0 background is replaced by SPRING_GREEN, not by a deprecated field, and the replacement
     * is stored.
     */
    public Color getLastVolBackgroundColour()
    {
        // Fallback to the default colours if
        // not set
        if(lastVolBackgroundColour == 0)
        {
            lastVolBackgroundColour = SPRING_GREEN.getRGB();
        }
        return new Color(lastVolBackgroundColour);
    }

    public Color getLastPriceBackgroundColour()
    {
        // Fallback to the default colours if
        // not set
        if(lastPriceBackgroundColour == 0)
        {
            lastPriceBackgroundColour = SPRING_GREEN.getRGB();
        }
        return new Color(lastPriceBackgroundColour);
    }

    public Color getLastPriceForegroundColour()
    {
        return new Color(lastPriceForegroundColour);
    }

    /**
     * Average bid cells draw on the same priceBid fields as the other bid cells.
     */
    public Color getAvgBidPriceForegroundColour()
    {
        // Fallback to the original Bid colours
        if(avgBidPriceForegroundColour == 0)
        {
            avgBidPriceForegroundColour = priceBidForegroundColour;
        }
        return new Color(avgBidPriceForegroundColour);
    }

    public Color getAvgBidPriceBackgroundColour()
    {
        // Fallback to the original Bid colours
        if(avgBidPriceBackgroundColour == 0)
        {
            avgBidPriceBackgroundColour = priceBidBackgroundColour;
        }
        return new Color(avgBidPriceBackgroundColour);
    }

    public Color getAvgAskPriceForegroundColour()
    {
        // Fallback to the original Ask colours
        if(avgAskPriceForegroundColour == 0)
        {
            avgAskPriceForegroundColour = priceOfferForegroundColour;
        }
        return new Color(avgAskPriceForegroundColour);
    }

    public Color getAvgAskPriceBackgroundColour()
    {
        // Fallback to the original Ask colours
        if(avgAskPriceBackgroundColour == 0)
        {
            avgAskPriceBackgroundColour = priceOfferBackgroundColour;
        }
        return new Color(avgAskPriceBackgroundColour);
    }


    /**
     * Calls upgradeToLatest first, so a version-0 instance takes this flag from customPriceColours
     * before it is read. For example, with version 0 and customPriceColours true, this returns
     * true and version becomes 1.
     */
    public boolean isCustomMyBidVolColours()
    {
        upgradeToLatest();
        return customMyBidVolColours;
    }

    /**
     * Does not upgrade. On a version-0 instance, a value set here is overwritten from
     * customPriceColours by the next flag getter that calls upgradeToLatest.
     */
    public void setCustomMyBidVolColours(boolean customMyBidVolColours)
    {
        this.customMyBidVolColours = customMyBidVolColours;
    }

    /**
     * Each flag getter below repeats the upgrade call, so whichever is read first performs the
     * single migration for all of them.
     */
    public boolean isCustomBidVolColours()
    {
        upgradeToLatest();
        return customBidVolColours;
    }

    public void setCustomBidVolColours(boolean customBidVolColours)
    {
        this.customBidVolColours = customBidVolColours;
    }

    public boolean isCustomBidPriceColours()
    {
        upgradeToLatest();
        return customBidPriceColours;
    }

    public void setCustomBidPriceColours(boolean customBidPriceColours)
    {
        this.customBidPriceColours = customBidPriceColours;
    }

    public boolean isCustomAskPriceColours()
    {
        upgradeToLatest();
        return customAskPriceColours;
    }

    public void setCustomAskPriceColours(boolean customAskPriceColours)
    {
        this.customAskPriceColours = customAskPriceColours;
    }

    public boolean isCustomAskVolColours()
    {
        upgradeToLatest();
        return customAskVolColours;
    }

    public void setCustomAskVolColours(boolean customAskVolColours)
    {
        this.customAskVolColours = customAskVolColours;
    }

    public boolean isCustomMyAskVolColours()
    {
        upgradeToLatest();
        return customMyAskVolColours;
    }

    public void setCustomMyAskVolColours(boolean customMyAskVolColours)
    {
        this.customMyAskVolColours = customMyAskVolColours;
    }

    /**
     * upgradeToLatest never assigns the last-volume flag, so this returns its stored value; the
     * upgrade call here only migrates the other flags.
     */
    public boolean isCustomLastVolColours()
    {
        upgradeToLatest();
        return customLastVolColours;
    }

    public void setCustomLastVolColours(boolean customLastVolColours)
    {
        this.customLastVolColours = customLastVolColours;
    }

    public boolean isCustomLastPriceColours()
    {
        upgradeToLatest();
        return customLastPriceColours;
    }

    public void setCustomLastPriceColours(boolean customLastPriceColours)
    {
        this.customLastPriceColours = customLastPriceColours;
    }

    public boolean isCustomAvgBidPriceColours()
    {
        upgradeToLatest();
        return customAvgBidPriceColours;
    }

    public void setCustomAvgBidPriceColours(boolean customAvgBidPriceColours)
    {
        this.customAvgBidPriceColours = customAvgBidPriceColours;
    }

    public boolean isCustomAvgAskPriceColours()
    {
        upgradeToLatest();
        return customAvgAskPriceColours;
    }

    public void setCustomAvgAskPriceColours(boolean customAvgAskPriceColours)
    {
        this.customAvgAskPriceColours = customAvgAskPriceColours;
    }

    /**
     * For a version-0 instance this flag comes from customBestColours rather than
     * customPriceColours.
     */
    public boolean isCustomBestMyBidVolColours()
    {
        upgradeToLatest();
        return customBestMyBidVolColours;
    }

    public void setCustomBestMyBidVolColours(boolean customBestMyBidVolColours)
    {
        this.customBestMyBidVolColours = customBestMyBidVolColours;
    }

    public boolean isCustomBestBidVolColours()
    {
        upgradeToLatest();
        return customBestBidVolColours;
    }

    public void setCustomBestBidVolColours(boolean customBestBidVolColours)
    {
        this.customBestBidVolColours = customBestBidVolColours;
    }

    public boolean isCustomBestBidPriceColours()
    {
        upgradeToLatest();
        return customBestBidPriceColours;
    }

    public void setCustomBestBidPriceColours(boolean customBestBidPriceColours)
    {
        this.customBestBidPriceColours = customBestBidPriceColours;
    }

    public boolean isCustomBestAskPriceColours()
    {
        upgradeToLatest();
        return customBestAskPriceColours;
    }

    public void setCustomBestAskPriceColours(boolean customBestAskPriceColours)
    {
        this.customBestAskPriceColours = customBestAskPriceColours;
    }

    public boolean isCustomBestAskVolColours()
    {
        upgradeToLatest();
        return customBestAskVolColours;
    }

    public void setCustomBestAskVolColours(boolean customBestAskVolColours)
    {
        this.customBestAskVolColours = customBestAskVolColours;
    }

    public boolean isCustomBestMyAskVolColours()
    {
        upgradeToLatest();
        return customBestMyAskVolColours;
    }

    public void setCustomBestMyAskVolColours(boolean customBestMyAskVolColours)
    {
        this.customBestMyAskVolColours = customBestMyAskVolColours;
    }

    public boolean isCustomBestLastVolColours()
    {
        upgradeToLatest();
        return customBestLastVolColours;
    }

    public void setCustomBestLastVolColours(boolean customBestLastVolColours)
    {
        this.customBestLastVolColours = customBestLastVolColours;
    }

    public boolean isCustomBestLastPriceColours()
    {
        upgradeToLatest();
        return customBestLastPriceColours;
    }

    public void setCustomBestLastPriceColours(boolean customBestLastPriceColours)
    {
        this.customBestLastPriceColours = customBestLastPriceColours;
    }

    public boolean isCustomBestAvgBidPriceColours()
    {
        upgradeToLatest();
        return customBestAvgBidPriceColours;
    }

    public void setCustomBestAvgBidPriceColours(boolean customBestAvgBidPriceColours)
    {
        this.customBestAvgBidPriceColours = customBestAvgBidPriceColours;
    }

    public boolean isCustomBestAvgAskPriceColours()
    {
        upgradeToLatest();
        return customBestAvgAskPriceColours;
    }

    public void setCustomBestAvgAskPriceColours(boolean customBestAvgAskPriceColours)
    {
        this.customBestAvgAskPriceColours = customBestAvgAskPriceColours;
    }

    /**
     * Example: with the field at 0 and bestBidForegroundColour at its default Color.BLACK, the
     * field becomes 0xFF000000 and stays. Best-row cells draw on the bestBid fields, not priceBid.
     */
    public Color getBestMyBidVolForegroundColour()
    {
        // Fallback to the original Best Bid colours
        if(bestMyBidVolForegroundColour == 0)
        {
            bestMyBidVolForegroundColour = bestBidForegroundColour;
        }
        return new Color(bestMyBidVolForegroundColour);
    }

    public void setBestMyBidVolForegroundColour(Color c)
    {
        bestMyBidVolForegroundColour = c.getRGB();
    }

    public Color getBestMyBidVolBackgroundColour()
    {
        // Fallback to the original Best Bid colours
        if(bestMyBidVolBackgroundColour == 0)
        {
            bestMyBidVolBackgroundColour = bestBidBackgroundColour;
        }
        return new Color(bestMyBidVolBackgroundColour);
    }

    public void setBestMyBidVolBackgroundColour(Color c)
    {
        bestMyBidVolBackgroundColour = c.getRGB();
    }

    public Color getBestBidVolForegroundColour()
    {
        // Fallback to the original Best Bid colours
        if(bestBidVolForegroundColour == 0)
        {
            bestBidVolForegroundColour = bestBidForegroundColour;
        }
        return new Color(bestBidVolForegroundColour);
    }

    public void setBestBidVolForegroundColour(Color c)
    {
        bestBidVolForegroundColour = c.getRGB();
    }

    public Color getBestBidVolBackgroundColour()
    {
        // Fallback to the original Best Bid colours
        if(bestBidVolBackgroundColour == 0)
        {
            bestBidVolBackgroundColour = bestBidBackgroundColour;
        }
        return new Color(bestBidVolBackgroundColour);
    }

    public void setBestBidVolBackgroundColour(Color c)
    {
        bestBidVolBackgroundColour = c.getRGB();
    }

    public Color getBestBidPriceForegroundColour()
    {
        // Fallback to the original Best Bid colours
        if(bestBidPriceForegroundColour == 0)
        {
            bestBidPriceForegroundColour = bestBidForegroundColour;
        }
        return new Color(bestBidPriceForegroundColour);
    }

    public void setBestBidPriceForegroundColour(Color c)
    {
        bestBidPriceForegroundColour = c.getRGB();
    }

    public Color getBestBidPriceBackgroundColour()
    {
        // Fallback to the original Best Bid colours
        if(bestBidPriceBackgroundColour == 0)
        {
            bestBidPriceBackgroundColour = bestBidBackgroundColour;
        }
        return new Color(bestBidPriceBackgroundColour);
    }

    public void setBestBidPriceBackgroundColour(Color c)
    {
        bestBidPriceBackgroundColour = c.getRGB();
    }

    /**
     * Best-row ask cells draw on bestOfferBackgroundColour and bestOfferForegroundColour.
     */
    public Color getBestAskPriceBackgroundColour()
    {
        // Fallback to the original Best Ask colours
        if(bestAskPriceBackgroundColour == 0)
        {
            bestAskPriceBackgroundColour = bestOfferBackgroundColour;
        }
        return new Color(bestAskPriceBackgroundColour);
    }

    public void setBestAskPriceBackgroundColour(Color c)
    {
        bestAskPriceBackgroundColour = c.getRGB();
    }

    public Color getBestAskPriceForegroundColour()
    {
        // Fallback to the original Best Ask colours
        if(bestAskPriceForegroundColour == 0)
        {
            bestAskPriceForegroundColour = bestOfferForegroundColour;
        }
        return new Color(bestAskPriceForegroundColour);
    }

    public void setBestAskPriceForegroundColour(Color c)
    {
        bestAskPriceForegroundColour = c.getRGB();
    }

    public Color getBestAskVolForegroundColour()
    {
        // Fallback to the original Best Ask colours
        if(bestAskVolForegroundColour == 0)
        {
            bestAskVolForegroundColour = bestOfferForegroundColour;
        }
        return new Color(bestAskVolForegroundColour);
    }

    public void setBestAskVolForegroundColour(Color c)
    {
        bestAskVolForegroundColour = c.getRGB();
    }

    public Color getBestAskVolBackgroundColour()
    {
        // Fallback to the original Best Ask colours
        if(bestAskVolBackgroundColour == 0)
        {
            bestAskVolBackgroundColour = bestOfferBackgroundColour;
        }
        return new Color(bestAskVolBackgroundColour);
    }

    public void setBestAskVolBackgroundColour(Color c)
    {
        bestAskVolBackgroundColour = c.getRGB();
    }

    public Color getBestMyAskVolForegroundColour()
    {
        // Fallback to the original Best Ask colours
        if(bestMyAskVolForegroundColour == 0)
        {
            bestMyAskVolForegroundColour = bestOfferForegroundColour;
        }
        return new Color(bestMyAskVolForegroundColour);
    }

    public void setBestMyAskVolForegroundColour(Color c)
    {
        bestMyAskVolForegroundColour = c.getRGB();
    }

    public Color getBestMyAskVolBackgroundColour()
    {
        // Fallback to the original Best Ask colours
        if(bestMyAskVolBackgroundColour == 0)
        {
            bestMyAskVolBackgroundColour = bestOfferBackgroundColour;
        }
        return new Color(bestMyAskVolBackgroundColour);
    }

    public void setBestMyAskVolBackgroundColour(Color c)
    {
        bestMyAskVolBackgroundColour = c.getRGB();
    }

    /**
     * No fallback: a 0 reads as opaque black and is left as 0.
     */
    public Color getBestLastVolForegroundColour()
    {
        return new Color(bestLastVolForegroundColour);
    }

    public void setBestLastVolForegroundColour(Color c)
    {
        bestLastVolForegroundColour = c.getRGB();
    }

    /**
     * A 0 becomes SPRING_GREEN, the same as the non-best last backgrounds.
     */
    public Color getBestLastVolBackgroundColour()
    {
        // Fallback to the default colours if
        // not set
        if(bestLastVolBackgroundColour == 0)
        {
            bestLastVolBackgroundColour = SPRING_GREEN.getRGB();
        }
        return new Color(bestLastVolBackgroundColour);
    }

    public void setBestLastVolBackgroundColour(Color c)
    {
        bestLastVolBackgroundColour = c.getRGB();
    }

    public Color getBestLastPriceBackgroundColour()
    {
        // Fallback to the default colours if
        // not set
        if(bestLastPriceBackgroundColour == 0)
        {
            bestLastPriceBackgroundColour = SPRING_GREEN.getRGB();
        }
        return new Color(bestLastPriceBackgroundColour);
    }

    public void setBestLastPriceBackgroundColour(Color c)
    {
        bestLastPriceBackgroundColour = c.getRGB();
    }

    public Color getBestLastPriceForegroundColour()
    {
        return new Color(bestLastPriceForegroundColour);
    }

    public void setBestLastPriceForegroundColour(Color c)
    {
        bestLastPriceForegroundColour = c.getRGB();
    }

    public Color getBestAvgBidPriceForegroundColour()
    {
        // Fallback to the original Best Bid colours
        if(bestAvgBidPriceForegroundColour == 0)
        {
            bestAvgBidPriceForegroundColour = bestBidForegroundColour;
        }
        return new Color(bestAvgBidPriceForegroundColour);
    }

    public void setBestAvgBidPriceForegroundColour(Color c)
    {
        bestAvgBidPriceForegroundColour = c.getRGB();
    }

    public Color getBestAvgBidPriceBackgroundColour()
    {
        // Fallback to the original Best Bid colours
        if(bestAvgBidPriceBackgroundColour == 0)
        {
            bestAvgBidPriceBackgroundColour = bestBidBackgroundColour;
        }
        return new Color(bestAvgBidPriceBackgroundColour);
    }

    public void setBestAvgBidPriceBackgroundColour(Color c)
    {
        bestAvgBidPriceBackgroundColour = c.getRGB();
    }

    public Color getBestAvgAskPriceForegroundColour()
    {
        // Fallback to the original Best Ask colours
        if(bestAvgAskPriceForegroundColour == 0)
        {
            bestAvgAskPriceForegroundColour = bestOfferForegroundColour;
        }
        return new Color(bestAvgAskPriceForegroundColour);
    }

    public void setBestAvgAskPriceForegroundColour(Color c)
    {
        bestAvgAskPriceForegroundColour = c.getRGB();
    }

    public Color getBestAvgAskPriceBackgroundColour()
    {
        // Fallback to the original Best Ask colours
        if(bestAvgAskPriceBackgroundColour == 0)
        {
            bestAvgAskPriceBackgroundColour = bestOfferBackgroundColour;
        }
        return new Color(bestAvgAskPriceBackgroundColour);
    }

    public void setBestAvgAskPriceBackgroundColour(Color c)
    {
        bestAvgAskPriceBackgroundColour = c.getRGB();
    }

    /**
     * Best cumulative colours draw on the deprecated best fields when 0, like the other best-row
     * cells, and keep the copied value.
     */
    public Color getBestCumulativeAskVolBackgroundColour()
    {
        if(bestCumulativeAskVolBackgroundColour == 0)
        {
            bestCumulativeAskVolBackgroundColour = bestOfferBackgroundColour;
        }
        return new Color(bestCumulativeAskVolBackgroundColour);
    }

    public Color getBestCumulativeAskVolForegroundColour()
    {
        if(bestCumulativeAskVolForegroundColour == 0)
        {
            bestCumulativeAskVolForegroundColour = bestOfferForegroundColour;
        }
        return new Color(bestCumulativeAskVolForegroundColour);
    }

    public Color getBestCumulativeBidVolBackgroundColour()
    {
        if(bestCumulativeBidVolBackgroundColour == 0)
        {
            bestCumulativeBidVolBackgroundColour = bestBidBackgroundColour;
        }
        return new Color(bestCumulativeBidVolBackgroundColour);
    }

    public Color getBestCumulativeBidVolForegroundColour()
    {
        if(bestCumulativeBidVolForegroundColour == 0)
        {
            bestCumulativeBidVolForegroundColour = bestBidForegroundColour;
        }
        return new Color(bestCumulativeBidVolForegroundColour);
    }

    /**
     * Non-best cumulative colours draw on the priceOffer and priceBid fields when 0.
     */
    public Color getCumulativeAskVolBackgroundColour()
    {
        if(cumulativeAskVolBackgroundColour == 0)
        {
            cumulativeAskVolBackgroundColour = priceOfferBackgroundColour;
        }
        return new Color(cumulativeAskVolBackgroundColour);
    }

    public Color getCumulativeAskVolForegroundColour()
    {
        if(cumulativeAskVolForegroundColour == 0)
        {
            cumulativeAskVolForegroundColour = priceOfferForegroundColour;
        }
        return new Color(cumulativeAskVolForegroundColour);
    }

    public Color getCumulativeBidVolBackgroundColour()
    {
        if(cumulativeBidVolBackgroundColour == 0)
        {
            cumulativeBidVolBackgroundColour = priceBidBackgroundColour;
        }
        return new Color(cumulativeBidVolBackgroundColour);
    }

    public Color getCumulativeBidVolForegroundColour()
    {
        if(cumulativeBidVolForegroundColour == 0)
        {
            cumulativeBidVolForegroundColour = priceBidForegroundColour;
        }
        return new Color(cumulativeBidVolForegroundColour);
    }

    /**
     * The upgrade seeds this flag from customPriceColours, not customBestColours, so on a
     * version-0 instance it matches the non-best flags.
     */
    public boolean isCustomBestCumulativeAskVolColours()
    {
        upgradeToLatest();
        return customBestCumulativeAskVolColours;
    }

    public boolean isCustomBestCumulativeBidVolColours()
    {
        upgradeToLatest();
        return customBestCumulativeBidVolColours;
    }

    public boolean isCustomCumulativeAskVolColours()
    {
        upgradeToLatest();
        return customCumulativeAskVolColours;
    }

    public boolean isCustomCumulativeBidVolColours()
    {
        upgradeToLatest();
        return customCumulativeBidVolColours;
    }

    /**
     * The cumulative colour setters store directly. A colour packing to 0 leaves the field unset,
     * and its getter then applies the fallback.
     */
    public void setBestCumulativeAskVolBackgroundColour(Color c)
    {
        bestCumulativeAskVolBackgroundColour = c.getRGB();
    }

    public void setBestCumulativeAskVolForegroundColour(Color c)
    {
        bestCumulativeAskVolForegroundColour = c.getRGB();
    }

    public void setBestCumulativeBidVolBackgroundColour(Color c)
    {
        bestCumulativeBidVolBackgroundColour = c.getRGB();
    }

    public void setBestCumulativeBidVolForegroundColour(Color c)
    {
        bestCumulativeBidVolForegroundColour = c.getRGB();
    }

    public void setCumulativeAskVolBackgroundColour(Color c)
    {
        cumulativeAskVolBackgroundColour = c.getRGB();
    }

    public void setCumulativeAskVolForegroundColour(Color c)
    {
        cumulativeAskVolForegroundColour = c.getRGB();
    }

    public void setCumulativeBidVolBackgroundColour(Color c)
    {
        cumulativeBidVolBackgroundColour = c.getRGB();
    }

    public void setCumulativeBidVolForegroundColour(Color c)
    {
        cumulativeBidVolForegroundColour = c.getRGB();
    }

    /**
     * The setter names spell Cumluative as written; they set the cumulative custom flags and do
     * not call upgradeToLatest.
     */
    public void setCustomBestCumluativeAskVolColours(boolean customBestCumulativeAskVolColours)
    {
        this.customBestCumulativeAskVolColours = customBestCumulativeAskVolColours;
    }

    public void setCustomBestCumluativeBidVolColours(boolean customBestCumulativeBidVolColours)
    {
        this.customBestCumulativeBidVolColours = customBestCumulativeBidVolColours;
    }

    public void setCustomCumluativeBidVolColours(boolean customCumulativeBidVolColours)
    {
        this.customCumulativeBidVolColours = customCumulativeBidVolColours;
    }

    public void setCustomCumluativeAskVolColours(boolean customCumulativeAskVolColours)
    {
        this.customCumulativeAskVolColours = customCumulativeAskVolColours;
    }

    /**
     * With no initializer this field is 0 on a fresh instance, so the first call stores
     * Color.WHITE's 0xFFFFFFFF and returns white.
     */
    public Color getBestValPriceBackgroundColour()
    {
        if(bestValPriceBackgroundColour == 0)
        {
            bestValPriceBackgroundColour = Color.WHITE.getRGB();
        }
        return new Color(bestValPriceBackgroundColour);
    }

    /**
     * Likewise, the first call on a fresh instance stores Color.BLACK's 0xFF000000.
     */
    public Color getBestValPriceForegroundColour()
    {
        if(bestValPriceForegroundColour == 0)
        {
            bestValPriceForegroundColour = Color.BLACK.getRGB();
        }
        return new Color(bestValPriceForegroundColour);
    }

    public Color getValPriceBackgroundColour()
    {
        if(valPriceBackgroundColour == 0)
        {
            valPriceBackgroundColour = Color.WHITE.getRGB();
        }
        return new Color(valPriceBackgroundColour);
    }

    public Color getValPriceForegroundColour()
    {
        if(valPriceForegroundColour == 0)
        {
            valPriceForegroundColour = Color.BLACK.getRGB();
        }
        return new Color(valPriceForegroundColour);
    }

    /**
     * No upgrade call: the val price flags are not migrated, and they start false.
     */
    public boolean isCustomBestValPriceColours()
    {
        return customBestValPriceColours;
    }

    public boolean isCustomValPriceColours()
    {
        return customValPriceColours;
    }

    public void setCustomValPriceColours(boolean customValPriceColours)
    {
        this.customValPriceColours = customValPriceColours;
    }

    public void setCustomBestValPriceColours(boolean customBestValPriceColours)
    {
        this.customBestValPriceColours = customBestValPriceColours;
    }

    public void setBestValPriceBackgroundColour(Color c)
    {
        bestValPriceBackgroundColour = c.getRGB();
    }

    public void setBestValPriceForegroundColour(Color c)
    {
        bestValPriceForegroundColour = c.getRGB();
    }

    public void setValPriceBackgroundColour(Color c)
    {
        valPriceBackgroundColour = c.getRGB();
    }

    public void setValPriceForegroundColour(Color c)
    {
        valPriceForegroundColour = c.getRGB();
    }

    /**
     * Migrates a version-0 instance once. customPriceColours is copied to the non-best bid, ask
     * and average flags and to all four cumulative flags, customBestColours goes to the eight
     * best-row bid, ask and average flags, and version becomes 1. The last, day volume and val
     * flags and customDepthColours take no part. Example: customPriceColours true and
     * customBestColours false gives 12 true flags and 8 false ones.
     */
    public void upgradeToLatest()
    {
        // A fresh instance starts at 1, so only an instance whose version reads 0, as after
        // deserializing a stream without the field, takes this branch.
        if(version == 0)
        {
            customMyBidVolColours = customPriceColours;
            customBidVolColours = customPriceColours;
            customBidPriceColours = customPriceColours;
            customAskPriceColours = customPriceColours;
            customAskVolColours = customPriceColours;
            customMyAskVolColours = customPriceColours;
            customAvgBidPriceColours = customPriceColours;
            customAvgAskPriceColours = customPriceColours;

            customBestMyBidVolColours = customBestColours;
            customBestBidVolColours = customBestColours;
            customBestBidPriceColours = customBestColours;
            customBestAskPriceColours = customBestColours;
            customBestAskVolColours = customBestColours;
            customBestMyAskVolColours = customBestColours;
            customBestAvgBidPriceColours = customBestColours;
            customBestAvgAskPriceColours = customBestColours;

            customCumulativeAskVolColours = customPriceColours;
            customCumulativeBidVolColours = customPriceColours;

            customBestCumulativeAskVolColours = customPriceColours;
            customBestCumulativeBidVolColours = customPriceColours;

            // Setting version here means later calls from any flag getter find 1 and skip the
            // copy, so flags set afterwards through setters survive.
            version = 1;
        }
    }

    /**
     * The deprecated getters return the raw field with no fallback; these fields remain the
     * sources the per-cell getters copy from.
     */
    @Deprecated
    public Color getBestBidBackgroundColour()
    {
        return new Color(bestBidBackgroundColour);
    }

    @Deprecated
    public Color getBestBidForegroundColour()
    {
        return new Color(bestBidForegroundColour);
    }

    @Deprecated
    public Color getBestOfferBackgroundColour()
    {
        return new Color(bestOfferBackgroundColour);
    }

    @Deprecated
    public Color getBestOfferForegroundColour()
    {
        return new Color(bestOfferForegroundColour);
    }

    @Deprecated
    public Color getDepthBidBackgroundColour()
    {
        return new Color(depthBidBackgroundColour);
    }

    @Deprecated
    public Color getDepthBidForegroundColour()
    {
        return new Color(depthBidForegroundColour);
    }

    @Deprecated
    public Color getDepthOfferBackgroundColour()
    {
        return new Color(depthOfferBackgroundColour);
    }

    @Deprecated
    public Color getDepthOfferForegroundColour()
    {
        return new Color(depthOfferForegroundColour);
    }

    @Deprecated
    public Color getPriceBidBackgroundColour()
    {
        return new Color(priceBidBackgroundColour);
    }

    @Deprecated
    public Color getPriceBidForegroundColour()
    {
        return new Color(priceBidForegroundColour);
    }

    @Deprecated
    public Color getPriceOfferBackgroundColour()
    {
        return new Color(priceOfferBackgroundColour);
    }

    @Deprecated
    public Color getPriceOfferForegroundColour()
    {
        return new Color(priceOfferForegroundColour);
    }

    /**
     * Changing a deprecated colour after a per-cell getter has copied it affects only the per-cell
     * fields that still hold 0.
     */
    @Deprecated
    public void setBestBidBackgroundColour(Color color)
    {
        this.bestBidBackgroundColour = color.getRGB();
    }

    @Deprecated
    public void setBestBidForegroundColour(Color color)
    {
        this.bestBidForegroundColour = color.getRGB();
    }

    @Deprecated
    public void setBestOfferBackgroundColour(Color color)
    {
        this.bestOfferBackgroundColour = color.getRGB();
    }

    @Deprecated
    public void setBestOfferForegroundColour(Color color)
    {
        this.bestOfferForegroundColour = color.getRGB();
    }

    @Deprecated
    public void setDepthBidBackgroundColour(Color color)
    {
        this.depthBidBackgroundColour = color.getRGB();
    }

    @Deprecated
    public void setDepthBidForegroundColour(Color color)
    {
        this.depthBidForegroundColour = color.getRGB();
    }

    @Deprecated
    public void setDepthOfferBackgroundColour(Color color)
    {
        this.depthOfferBackgroundColour = color.getRGB();
    }

    @Deprecated
    public void setDepthOfferForegroundColour(Color color)
    {
        this.depthOfferForegroundColour = color.getRGB();
    }

    @Deprecated
    public void setPriceBidBackgroundColour(Color color)
    {
        this.priceBidBackgroundColour = color.getRGB();
    }

    @Deprecated
    public void setPriceBidForegroundColour(Color color)
    {
        this.priceBidForegroundColour = color.getRGB();
    }

    @Deprecated
    public void setPriceOfferBackgroundColour(Color color)
    {
        this.priceOfferBackgroundColour = color.getRGB();
    }

    @Deprecated
    public void setPriceOfferForegroundColour(Color color)
    {
        this.priceOfferForegroundColour = color.getRGB();
    }

    /**
     * Reading customBestColours does not upgrade, and changing it after upgradeToLatest has run no
     * longer affects the best-row flags.
     */
    @Deprecated
    public boolean isCustomBestColours()
    {
        return customBestColours;
    }

    @Deprecated
    public boolean isCustomDepthColours()
    {
        return customDepthColours;
    }

    @Deprecated
    public boolean isCustomPriceColours()
    {
        return customPriceColours;
    }

    @Deprecated
    public void setCustomBestColours(boolean customBestColours)
    {
        this.customBestColours = customBestColours;
    }

    @Deprecated
    public void setCustomDepthColours(boolean customDepthColours)
    {
        this.customDepthColours = customDepthColours;
    }

    /**
     * Setting customPriceColours only matters if it happens before the first upgrading flag read
     * on a version-0 instance.
     */
    @Deprecated
    public void setCustomPriceColours(boolean customPriceColours)
    {
        this.customPriceColours = customPriceColours;
    }

    /**
     * Day volume colours have no fallback: a 0 reads as opaque black.
     */
    public Color getDayVolBackgroundColour()
    {
        return new Color(dayVolBackgroundColour);
    }

    public void setDayVolBackgroundColour(Color c)
    {
        dayVolBackgroundColour = c.getRGB();
    }

    public Color getBestDayVolBackgroundColour()
    {
        return new Color(bestDayVolBackgroundColour);
    }

    /**
     * The odd and even row setters discard their argument; this class stores no odd or even
     * colours.
     */
    public void setOddForegroundColor(Color c)
    {
    }

    public void setOddBackgroundColor(Color c)
    {
    }

    public void setEvenForegroundColor(Color c)
    {
    }

    public void setEvenBackgroundColor(Color c)
    {
    }

    /**
     * The odd and even row getters always return null, so callers must supply their own colour
     * when they get null.
     */
    public Color getOddBackgroundColour()
    {
        return null;
    }

    public Color getOddForegroundColour()
    {
        return null;
    }

    public Color getEvenBackgroundColour()
    {
        return null;
    }

    public Color getEvenForegroundColour()
    {
        return null;
    }

    public void setBestDayVolBackgroundColour(Color c)
    {
        bestDayVolBackgroundColour = c.getRGB();
    }

    public Color getDayVolForegroundColour()
    {
        return new Color(dayVolForegroundColour);
    }

    public void setDayVolForegroundColour(Color c)
    {
        dayVolForegroundColour = c.getRGB();
    }

    public Color getBestDayVolForegroundColour()
    {
        return new Color(bestDayVolForegroundColour);
    }

    public void setBestDayVolForegroundColour(Color c)
    {
        bestDayVolForegroundColour = c.getRGB();
    }

    /**
     * The day volume flags skip upgradeToLatest, because they have no deprecated source.
     */
    public boolean isCustomDayVolColours()
    {
        return customDayVolColours;
    }

    public void setCustomDayVolColours(boolean customDayVolColours)
    {
        this.customDayVolColours = customDayVolColours;
    }

    public boolean isCustomBestDayVolColours()
    {
        return customBestDayVolColours;
    }

    public void setCustomBestDayVolColours(boolean customBestDayVolColours)
    {
        this.customBestDayVolColours = customBestDayVolColours;
    }

    /**
     * The single-row colours are stored as given, with no zero check on the way in or out.
     */
    public void setForegroundSingleRow(Color c)
    {
        foregroundSingleRow = c.getRGB();
    }

    public void setBackgroundSingleRow(Color c)
    {
        backgroundSingleRow = c.getRGB();
    }

    /**
     * With no initializer, this returns opaque black until setForegroundSingleRow has been called.
     */
    public Color getForegroundSingleRow()
    {
        return new Color(foregroundSingleRow);
    }

    public Color getBackgroundSingleRow()
    {
        return new Color(backgroundSingleRow);
    }

    /**
     * The method names keep the lower-case "not" as written. This flag is independent of
     * customImpliedColours, and upgradeToLatest touches neither.
     */
    public boolean isnotImpliedColours()
    {
        return notImpliedColours;
    }

    public void setnotImpliedColours(boolean notImpliedColours)
    {
        this.notImpliedColours = notImpliedColours;
    }

}
