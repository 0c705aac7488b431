/*
 * Keeps 28 labelled colour rows, 14 whose labels start with Depth and 14 with Best, in a
 * ColourRowPanel and copies them between that table and an InstrumentViewerColourSettings2 object
 * held in s2. Every call that reads or writes a row names it by its label string, so the labels
 * passed to addRow in the constructor must match, character for character, those used by the save
 * methods, loadSettings and applyDefaultColours. Values reach the table from settings through the
 * constructor and loadSettings, and go back into s2 through saveColours and saveBestColours, while
 * applyDefaultColours changes only the table. The panel's state is the table, s2 and syncEnabled2,
 * the last shared only by loadSettings and saveColours.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ColourRowPanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

/**
 * The table is created once and kept for the panel's whole life, but s2 can be swapped by
 * loadSettings, so a caller holding the settings object given to the constructor stops receiving
 * this panel's saves once a different object has been loaded.
 */
public final class ColourSettingsPanel2 extends JPanel
{
    /**
     * Holds a custom flag, a first colour and a second colour per label; everywhere in this class
     * the first colour is paired with a foreground field and the second with a background field.
     * This class adds rows only in the constructor.
     */
    private final ColourRowPanel colourTable2;
    /**
     * Target of every save. It starts as the constructor's third argument, not the second one
     * whose values fill the table, and loadSettings replaces it with whatever object it loads.
     */
    private InstrumentViewerColourSettings2 s2;
    // Cleared while loadSettings pushes values into the table, so saveColours does nothing meanwhile.
    private boolean syncEnabled2 = true;
    /**
     * Fixed serialization version for this Serializable Swing component.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The table is filled from iviewersetting while saves go to s, so the two may be different
     * objects and, until the first save or load, the table can show values that s does not hold.
     * Each addRow call passes the label, the custom flag, then the foreground and background. If
     * iviewersetting is null the first getter throws NullPointerException and construction fails.
     */
    public ColourSettingsPanel2(MarketWatchPanel2 que, InstrumentViewerColourSettings2 iviewersetting, InstrumentViewerColourSettings2 s, boolean showMenu)
    {
        s2 = s;
        colourTable2 = new ColourRowPanel();
        // Rows are added in this order, which need not match the order used by the other methods,
        // since they find rows by label. Depth labels are paired with the plain getters and Best
        // labels with the getBest ones, for example Depth Day Vol with getDayVol and Best Day Vol
        // with getBestDayVol, and the save and load methods keep the same pairing.
        colourTable2.addRow("Depth Ask Price", iviewersetting.isCustomAskPriceColours(), iviewersetting.getAskPriceForegroundColour(), iviewersetting.getAskPriceBackgroundColour());
        colourTable2.addRow("Depth Ask Vol", iviewersetting.isCustomAskVolColours(), iviewersetting.getAskVolForegroundColour(), iviewersetting.getAskVolBackgroundColour());
        colourTable2.addRow("Depth Ask Vol (Cumulative)", iviewersetting.isCustomCumulativeAskVolColours(), iviewersetting.getCumulativeAskVolForegroundColour(), iviewersetting.getCumulativeAskVolBackgroundColour());
        colourTable2.addRow("Depth Avg Ask Price", iviewersetting.isCustomAvgAskPriceColours(), iviewersetting.getAvgAskPriceForegroundColour(), iviewersetting.getAvgAskPriceBackgroundColour());
        colourTable2.addRow("Depth Avg Bid Price", iviewersetting.isCustomAvgBidPriceColours(), iviewersetting.getAvgBidPriceForegroundColour(), iviewersetting.getAvgBidPriceBackgroundColour());
        colourTable2.addRow("Depth Bid Price", iviewersetting.isCustomBidPriceColours(), iviewersetting.getBidPriceForegroundColour(), iviewersetting.getBidPriceBackgroundColour());
        colourTable2.addRow("Depth Bid Vol", iviewersetting.isCustomBidVolColours(), iviewersetting.getBidVolForegroundColour(), iviewersetting.getBidVolBackgroundColour());
        colourTable2.addRow("Depth Bid Vol (Cumulative)", iviewersetting.isCustomCumulativeBidVolColours(), iviewersetting.getCumulativeBidVolForegroundColour(), iviewersetting.getCumulativeBidVolBackgroundColour());
        colourTable2.addRow("Depth Last Price", iviewersetting.isCustomLastPriceColours(), iviewersetting.getLastPriceForegroundColour(), iviewersetting.getLastPriceBackgroundColour());
        colourTable2.addRow("Depth Last Vol", iviewersetting.isCustomLastVolColours(), iviewersetting.getLastVolForegroundColour(), iviewersetting.getLastVolBackgroundColour());
        colourTable2.addRow("Depth My Ask Vol", iviewersetting.isCustomMyAskVolColours(), iviewersetting.getMyAskVolForegroundColour(), iviewersetting.getMyAskVolBackgroundColour());
        colourTable2.addRow("Depth My Bid Vol", iviewersetting.isCustomMyBidVolColours(), iviewersetting.getMyBidVolForegroundColour(), iviewersetting.getMyBidVolBackgroundColour());
        colourTable2.addRow("Depth Valuation Price", iviewersetting.isCustomValPriceColours(), iviewersetting.getValPriceForegroundColour(), iviewersetting.getValPriceBackgroundColour());
        colourTable2.addRow("Depth Day Vol", iviewersetting.isCustomDayVolColours(), iviewersetting.getDayVolForegroundColour(), iviewersetting.getDayVolBackgroundColour());
        colourTable2.addRow("Best Ask Price", iviewersetting.isCustomBestAskPriceColours(), iviewersetting.getBestAskPriceForegroundColour(), iviewersetting.getBestAskPriceBackgroundColour());
        colourTable2.addRow("Best Ask Vol", iviewersetting.isCustomBestAskVolColours(), iviewersetting.getBestAskVolForegroundColour(), iviewersetting.getBestAskVolBackgroundColour());
        colourTable2.addRow("Best Ask Vol (Cumulative)", iviewersetting.isCustomBestCumulativeAskVolColours(), iviewersetting.getBestCumulativeAskVolForegroundColour(), iviewersetting.getBestCumulativeAskVolBackgroundColour());
        colourTable2.addRow("Best Avg Ask Price", iviewersetting.isCustomBestAvgAskPriceColours(), iviewersetting.getBestAvgAskPriceForegroundColour(), iviewersetting.getBestAvgAskPriceBackgroundColour());
        colourTable2.addRow("Best Avg Bid Price", iviewersetting.isCustomBestAvgBidPriceColours(), iviewersetting.getBestAvgBidPriceForegroundColour(), iviewersetting.getBestAvgBidPriceBackgroundColour());
        colourTable2.addRow("Best Bid Price", iviewersetting.isCustomBestBidPriceColours(), iviewersetting.getBestBidPriceForegroundColour(), iviewersetting.getBestBidPriceBackgroundColour());
        colourTable2.addRow("Best Bid Vol", iviewersetting.isCustomBestBidVolColours(), iviewersetting.getBestBidVolForegroundColour(), iviewersetting.getBestBidVolBackgroundColour());
        colourTable2.addRow("Best Bid Vol (Cumulative)", iviewersetting.isCustomBestCumulativeBidVolColours(), iviewersetting.getBestCumulativeBidVolForegroundColour(), iviewersetting.getBestCumulativeBidVolBackgroundColour());
        colourTable2.addRow("Best Last Price", iviewersetting.isCustomBestLastPriceColours(), iviewersetting.getBestLastPriceForegroundColour(), iviewersetting.getBestLastPriceBackgroundColour());
        colourTable2.addRow("Best Last Vol", iviewersetting.isCustomBestLastVolColours(), iviewersetting.getBestLastVolForegroundColour(), iviewersetting.getBestLastVolBackgroundColour());
        colourTable2.addRow("Best My Ask Vol", iviewersetting.isCustomBestMyAskVolColours(), iviewersetting.getBestMyAskVolForegroundColour(), iviewersetting.getBestMyAskVolBackgroundColour());
        colourTable2.addRow("Best My Bid Vol", iviewersetting.isCustomBestMyBidVolColours(), iviewersetting.getBestMyBidVolForegroundColour(), iviewersetting.getBestMyBidVolBackgroundColour());
        colourTable2.addRow("Best Valuation Price", iviewersetting.isCustomBestValPriceColours(), iviewersetting.getBestValPriceForegroundColour(), iviewersetting.getBestValPriceBackgroundColour());
        colourTable2.addRow("Best Day Vol", iviewersetting.isCustomBestDayVolColours(), iviewersetting.getBestDayVolForegroundColour(), iviewersetting.getBestDayVolBackgroundColour());
        // The menu listener gets this panel and que; with showMenu false no listener is added and
        // que is never referenced anywhere in the class.
        if(showMenu) {
            colourTable2.addListener(new MarketWatchMenu(this, que));
        }
        // With BorderLayout and the table added at "Center", the table takes all the space the
        // panel is given.
        setLayout(new BorderLayout());
        add(colourTable2, "Center");
    }
    /**
     * Stores all 14 Best rows and the Depth Day Vol row into s2 with their custom flag forced to
     * true, whatever the row's checkbox shows, then reloads the table from s2. It does not check
     * syncEnabled2, so unlike saveColours it writes even if invoked while a load is under way.
     */
    public final void saveBestColours(boolean flag)
    {
        // This is the only use of flag: with true the call returns at once, skipping both the
        // writes to s2 and the reload of the table.
        if(!flag)
        {
            // Each row is written as flag, foreground, background from the same label. For
            // example, if Best Bid Vol shows custom off with first colour A and second colour B,
            // s2 ends with that row's custom flag on, foreground A and background B.
            s2.setCustomBestBidVolColours(true);
            s2.setBestBidVolForegroundColour(colourTable2.getFirstColour("Best Bid Vol"));
            s2.setBestBidVolBackgroundColour(colourTable2.getSecondColour("Best Bid Vol"));
            s2.setCustomBestCumluativeBidVolColours(true);
            s2.setBestCumulativeBidVolForegroundColour(colourTable2.getFirstColour("Best Bid Vol (Cumulative)"));
            s2.setBestCumulativeBidVolBackgroundColour(colourTable2.getSecondColour("Best Bid Vol (Cumulative)"));
            s2.setCustomBestBidPriceColours(true);
            s2.setBestBidPriceForegroundColour(colourTable2.getFirstColour("Best Bid Price"));
            s2.setBestBidPriceBackgroundColour(colourTable2.getSecondColour("Best Bid Price"));
            s2.setCustomBestAskVolColours(true);
            s2.setBestAskVolForegroundColour(colourTable2.getFirstColour("Best Ask Vol"));
            s2.setBestAskVolBackgroundColour(colourTable2.getSecondColour("Best Ask Vol"));
            s2.setCustomBestCumluativeAskVolColours(true);
            s2.setBestCumulativeAskVolForegroundColour(colourTable2.getFirstColour("Best Ask Vol (Cumulative)"));
            s2.setBestCumulativeAskVolBackgroundColour(colourTable2.getSecondColour("Best Ask Vol (Cumulative)"));
            s2.setCustomBestAskPriceColours(true);
            s2.setBestAskPriceForegroundColour(colourTable2.getFirstColour("Best Ask Price"));
            s2.setBestAskPriceBackgroundColour(colourTable2.getSecondColour("Best Ask Price"));
            s2.setCustomBestMyBidVolColours(true);
            s2.setBestMyBidVolForegroundColour(colourTable2.getFirstColour("Best My Bid Vol"));
            s2.setBestMyBidVolBackgroundColour(colourTable2.getSecondColour("Best My Bid Vol"));
            s2.setCustomBestMyAskVolColours(true);
            s2.setBestMyAskVolForegroundColour(colourTable2.getFirstColour("Best My Ask Vol"));
            s2.setBestMyAskVolBackgroundColour(colourTable2.getSecondColour("Best My Ask Vol"));
            s2.setCustomBestLastVolColours(true);
            s2.setBestLastVolForegroundColour(colourTable2.getFirstColour("Best Last Vol"));
            s2.setBestLastVolBackgroundColour(colourTable2.getSecondColour("Best Last Vol"));
            s2.setCustomBestLastPriceColours(true);
            s2.setBestLastPriceForegroundColour(colourTable2.getFirstColour("Best Last Price"));
            s2.setBestLastPriceBackgroundColour(colourTable2.getSecondColour("Best Last Price"));
            s2.setCustomBestAvgBidPriceColours(true);
            s2.setBestAvgBidPriceForegroundColour(colourTable2.getFirstColour("Best Avg Bid Price"));
            s2.setBestAvgBidPriceBackgroundColour(colourTable2.getSecondColour("Best Avg Bid Price"));
            s2.setCustomBestAvgAskPriceColours(true);
            s2.setBestAvgAskPriceForegroundColour(colourTable2.getFirstColour("Best Avg Ask Price"));
            s2.setBestAvgAskPriceBackgroundColour(colourTable2.getSecondColour("Best Avg Ask Price"));
            s2.setCustomBestValPriceColours(true);
            s2.setBestValPriceForegroundColour(colourTable2.getFirstColour("Best Valuation Price"));
            s2.setBestValPriceBackgroundColour(colourTable2.getSecondColour("Best Valuation Price"));
            s2.setCustomBestDayVolColours(true);
            s2.setBestDayVolForegroundColour(colourTable2.getFirstColour("Best Day Vol"));
            s2.setBestDayVolBackgroundColour(colourTable2.getSecondColour("Best Day Vol"));
            // Depth Day Vol is the only Depth row written here; the other 13 Depth fields in s2
            // keep whatever they held before the call.
            s2.setCustomDayVolColours(true);
            s2.setDayVolForegroundColour(colourTable2.getFirstColour("Depth Day Vol"));
            s2.setDayVolBackgroundColour(colourTable2.getSecondColour("Depth Day Vol"));
            // Reloading from s2 makes the table agree with what was just stored, so the 15 forced
            // rows now show custom on. It also rewrites the other 13 Depth rows from s2, so any
            // edit to them in the table that no saveColours call has stored is replaced by the
            // value in s2. s2 stays the same object because loadSettings is given s2 itself.
            loadSettings(s2);
        }
    }
    /**
     * Copies all 28 rows from the table into s2, keeping each row's own custom flag rather than
     * forcing it on as saveBestColours does. Colours are copied even for rows whose flag is off,
     * so s2 ends up holding them next to a false flag.
     */
    public final void saveColours() {
        // syncEnabled2 is false only inside loadSettings, from its first statement until its
        // finally block, so outside a load this check always passes.
        if(syncEnabled2) {
            // Flag comes from isCustomEnabled, foreground from getFirstColour and background from
            // getSecondColour, the reverse of the mapping in loadSettings, so a load followed by a
            // save leaves s2's values unchanged as long as the table returns what it was given.
            s2.setCustomBidVolColours(colourTable2.isCustomEnabled("Depth Bid Vol"));
            s2.setBidVolForegroundColour(colourTable2.getFirstColour("Depth Bid Vol"));
            s2.setBidVolBackgroundColour(colourTable2.getSecondColour("Depth Bid Vol"));
            s2.setCustomCumluativeBidVolColours(colourTable2.isCustomEnabled("Depth Bid Vol (Cumulative)"));
            s2.setCumulativeBidVolForegroundColour(colourTable2.getFirstColour("Depth Bid Vol (Cumulative)"));
            s2.setCumulativeBidVolBackgroundColour(colourTable2.getSecondColour("Depth Bid Vol (Cumulative)"));
            s2.setCustomBidPriceColours(colourTable2.isCustomEnabled("Depth Bid Price"));
            s2.setBidPriceForegroundColour(colourTable2.getFirstColour("Depth Bid Price"));
            s2.setBidPriceBackgroundColour(colourTable2.getSecondColour("Depth Bid Price"));
            s2.setCustomAskVolColours(colourTable2.isCustomEnabled("Depth Ask Vol"));
            s2.setAskVolForegroundColour(colourTable2.getFirstColour("Depth Ask Vol"));
            s2.setAskVolBackgroundColour(colourTable2.getSecondColour("Depth Ask Vol"));
            s2.setCustomCumluativeAskVolColours(colourTable2.isCustomEnabled("Depth Ask Vol (Cumulative)"));
            s2.setCumulativeAskVolForegroundColour(colourTable2.getFirstColour("Depth Ask Vol (Cumulative)"));
            s2.setCumulativeAskVolBackgroundColour(colourTable2.getSecondColour("Depth Ask Vol (Cumulative)"));
            s2.setCustomAskPriceColours(colourTable2.isCustomEnabled("Depth Ask Price"));
            s2.setAskPriceForegroundColour(colourTable2.getFirstColour("Depth Ask Price"));
            s2.setAskPriceBackgroundColour(colourTable2.getSecondColour("Depth Ask Price"));
            s2.setCustomMyBidVolColours(colourTable2.isCustomEnabled("Depth My Bid Vol"));
            s2.setMyBidVolForegroundColour(colourTable2.getFirstColour("Depth My Bid Vol"));
            s2.setMyBidVolBackgroundColour(colourTable2.getSecondColour("Depth My Bid Vol"));
            s2.setCustomMyAskVolColours(colourTable2.isCustomEnabled("Depth My Ask Vol"));
            s2.setMyAskVolForegroundColour(colourTable2.getFirstColour("Depth My Ask Vol"));
            s2.setMyAskVolBackgroundColour(colourTable2.getSecondColour("Depth My Ask Vol"));
            s2.setCustomLastVolColours(colourTable2.isCustomEnabled("Depth Last Vol"));
            s2.setLastVolForegroundColour(colourTable2.getFirstColour("Depth Last Vol"));
            s2.setLastVolBackgroundColour(colourTable2.getSecondColour("Depth Last Vol"));
            s2.setCustomLastPriceColours(colourTable2.isCustomEnabled("Depth Last Price"));
            s2.setLastPriceForegroundColour(colourTable2.getFirstColour("Depth Last Price"));
            s2.setLastPriceBackgroundColour(colourTable2.getSecondColour("Depth Last Price"));
            s2.setCustomAvgBidPriceColours(colourTable2.isCustomEnabled("Depth Avg Bid Price"));
            s2.setAvgBidPriceForegroundColour(colourTable2.getFirstColour("Depth Avg Bid Price"));
            s2.setAvgBidPriceBackgroundColour(colourTable2.getSecondColour("Depth Avg Bid Price"));
            s2.setCustomAvgAskPriceColours(colourTable2.isCustomEnabled("Depth Avg Ask Price"));
            s2.setAvgAskPriceForegroundColour(colourTable2.getFirstColour("Depth Avg Ask Price"));
            s2.setAvgAskPriceBackgroundColour(colourTable2.getSecondColour("Depth Avg Ask Price"));
            s2.setCustomValPriceColours(colourTable2.isCustomEnabled("Depth Valuation Price"));
            s2.setValPriceForegroundColour(colourTable2.getFirstColour("Depth Valuation Price"));
            s2.setValPriceBackgroundColour(colourTable2.getSecondColour("Depth Valuation Price"));
            s2.setCustomDayVolColours(colourTable2.isCustomEnabled("Depth Day Vol"));
            s2.setDayVolForegroundColour(colourTable2.getFirstColour("Depth Day Vol"));
            s2.setDayVolBackgroundColour(colourTable2.getSecondColour("Depth Day Vol"));
            // From here the same 14 Best rows as in saveBestColours are written, but each flag
            // follows the row's checkbox, so a Best row whose checkbox is off is stored as
            // non-custom.
            s2.setCustomBestBidVolColours(colourTable2.isCustomEnabled("Best Bid Vol"));
            s2.setBestBidVolForegroundColour(colourTable2.getFirstColour("Best Bid Vol"));
            s2.setBestBidVolBackgroundColour(colourTable2.getSecondColour("Best Bid Vol"));
            s2.setCustomBestCumluativeBidVolColours(colourTable2.isCustomEnabled("Best Bid Vol (Cumulative)"));
            s2.setBestCumulativeBidVolForegroundColour(colourTable2.getFirstColour("Best Bid Vol (Cumulative)"));
            s2.setBestCumulativeBidVolBackgroundColour(colourTable2.getSecondColour("Best Bid Vol (Cumulative)"));
            s2.setCustomBestBidPriceColours(colourTable2.isCustomEnabled("Best Bid Price"));
            s2.setBestBidPriceForegroundColour(colourTable2.getFirstColour("Best Bid Price"));
            s2.setBestBidPriceBackgroundColour(colourTable2.getSecondColour("Best Bid Price"));
            s2.setCustomBestAskVolColours(colourTable2.isCustomEnabled("Best Ask Vol"));
            s2.setBestAskVolForegroundColour(colourTable2.getFirstColour("Best Ask Vol"));
            s2.setBestAskVolBackgroundColour(colourTable2.getSecondColour("Best Ask Vol"));
            s2.setCustomBestCumluativeAskVolColours(colourTable2.isCustomEnabled("Best Ask Vol (Cumulative)"));
            s2.setBestCumulativeAskVolForegroundColour(colourTable2.getFirstColour("Best Ask Vol (Cumulative)"));
            s2.setBestCumulativeAskVolBackgroundColour(colourTable2.getSecondColour("Best Ask Vol (Cumulative)"));
            s2.setCustomBestAskPriceColours(colourTable2.isCustomEnabled("Best Ask Price"));
            s2.setBestAskPriceForegroundColour(colourTable2.getFirstColour("Best Ask Price"));
            s2.setBestAskPriceBackgroundColour(colourTable2.getSecondColour("Best Ask Price"));
            s2.setCustomBestMyBidVolColours(colourTable2.isCustomEnabled("Best My Bid Vol"));
            s2.setBestMyBidVolForegroundColour(colourTable2.getFirstColour("Best My Bid Vol"));
            s2.setBestMyBidVolBackgroundColour(colourTable2.getSecondColour("Best My Bid Vol"));
            s2.setCustomBestMyAskVolColours(colourTable2.isCustomEnabled("Best My Ask Vol"));
            s2.setBestMyAskVolForegroundColour(colourTable2.getFirstColour("Best My Ask Vol"));
            s2.setBestMyAskVolBackgroundColour(colourTable2.getSecondColour("Best My Ask Vol"));
            s2.setCustomBestLastVolColours(colourTable2.isCustomEnabled("Best Last Vol"));
            s2.setBestLastVolForegroundColour(colourTable2.getFirstColour("Best Last Vol"));
            s2.setBestLastVolBackgroundColour(colourTable2.getSecondColour("Best Last Vol"));
            s2.setCustomBestLastPriceColours(colourTable2.isCustomEnabled("Best Last Price"));
            s2.setBestLastPriceForegroundColour(colourTable2.getFirstColour("Best Last Price"));
            s2.setBestLastPriceBackgroundColour(colourTable2.getSecondColour("Best Last Price"));
            s2.setCustomBestAvgBidPriceColours(colourTable2.isCustomEnabled("Best Avg Bid Price"));
            s2.setBestAvgBidPriceForegroundColour(colourTable2.getFirstColour("Best Avg Bid Price"));
            s2.setBestAvgBidPriceBackgroundColour(colourTable2.getSecondColour("Best Avg Bid Price"));
            s2.setCustomBestAvgAskPriceColours(colourTable2.isCustomEnabled("Best Avg Ask Price"));
            s2.setBestAvgAskPriceForegroundColour(colourTable2.getFirstColour("Best Avg Ask Price"));
            s2.setBestAvgAskPriceBackgroundColour(colourTable2.getSecondColour("Best Avg Ask Price"));
            s2.setCustomBestValPriceColours(colourTable2.isCustomEnabled("Best Valuation Price"));
            s2.setBestValPriceForegroundColour(colourTable2.getFirstColour("Best Valuation Price"));
            s2.setBestValPriceBackgroundColour(colourTable2.getSecondColour("Best Valuation Price"));
            s2.setCustomBestDayVolColours(colourTable2.isCustomEnabled("Best Day Vol"));
            s2.setBestDayVolForegroundColour(colourTable2.getFirstColour("Best Day Vol"));
            s2.setBestDayVolBackgroundColour(colourTable2.getSecondColour("Best Day Vol"));
        }
    }
    /**
     * Only clears the table's selections; it neither reads nor writes s2, leaves syncEnabled2
     * alone and calls no load or save method of this class itself.
     */
    public final void refreshColours() {
            colourTable2.clearSelections();
    }

    /**
     * Makes iviewersetting the new s2 and pushes its 28 rows into the table. saveBestColours calls
     * it with s2 to refresh the table after forcing rows on; given a different object, it switches
     * the panel over, and the object held before receives no further saves from this panel.
     */
    public final void loadSettings(InstrumentViewerColourSettings2 iviewersetting) {
        // Cleared before s2 is reassigned and before the first row is updated. If saveColours ran
        // after the assignment but before the last row was loaded, rows not yet updated would
        // still hold the previous table values and those would be written into the newly loaded
        // object.
        syncEnabled2 = false;
        // Assigned before any table update, so if an update throws part way, s2 already points at
        // the new object while the table shows a mix of new and old rows.
        s2 = iviewersetting;
        try {
            // Rows load in the same order saveColours stores them, the 14 Depth rows first, then
            // the 14 Best rows, each as flag, first colour, second colour.
            colourTable2.setCustomEnabled("Depth Bid Vol", iviewersetting.isCustomBidVolColours());
            colourTable2.setFirstColour("Depth Bid Vol", iviewersetting.getBidVolForegroundColour());
            colourTable2.setSecondColour("Depth Bid Vol", iviewersetting.getBidVolBackgroundColour());
            colourTable2.setCustomEnabled("Depth Bid Vol (Cumulative)", iviewersetting.isCustomCumulativeBidVolColours());
            colourTable2.setFirstColour("Depth Bid Vol (Cumulative)", iviewersetting.getCumulativeBidVolForegroundColour());
            colourTable2.setSecondColour("Depth Bid Vol (Cumulative)", iviewersetting.getCumulativeBidVolBackgroundColour());
            colourTable2.setCustomEnabled("Depth Bid Price", iviewersetting.isCustomBidPriceColours());
            colourTable2.setFirstColour("Depth Bid Price", iviewersetting.getBidPriceForegroundColour());
            colourTable2.setSecondColour("Depth Bid Price", iviewersetting.getBidPriceBackgroundColour());
            colourTable2.setCustomEnabled("Depth Ask Vol", iviewersetting.isCustomAskVolColours());
            colourTable2.setFirstColour("Depth Ask Vol", iviewersetting.getAskVolForegroundColour());
            colourTable2.setSecondColour("Depth Ask Vol", iviewersetting.getAskVolBackgroundColour());
            colourTable2.setCustomEnabled("Depth Ask Vol (Cumulative)", iviewersetting.isCustomCumulativeAskVolColours());
            colourTable2.setFirstColour("Depth Ask Vol (Cumulative)", iviewersetting.getCumulativeAskVolForegroundColour());
            colourTable2.setSecondColour("Depth Ask Vol (Cumulative)", iviewersetting.getCumulativeAskVolBackgroundColour());
            colourTable2.setCustomEnabled("Depth Ask Price", iviewersetting.isCustomAskPriceColours());
            colourTable2.setFirstColour("Depth Ask Price", iviewersetting.getAskPriceForegroundColour());
            colourTable2.setSecondColour("Depth Ask Price", iviewersetting.getAskPriceBackgroundColour());
            colourTable2.setCustomEnabled("Depth My Bid Vol", iviewersetting.isCustomMyBidVolColours());
            colourTable2.setFirstColour("Depth My Bid Vol", iviewersetting.getMyBidVolForegroundColour());
            colourTable2.setSecondColour("Depth My Bid Vol", iviewersetting.getMyBidVolBackgroundColour());
            colourTable2.setCustomEnabled("Depth My Ask Vol", iviewersetting.isCustomMyAskVolColours());
            colourTable2.setFirstColour("Depth My Ask Vol", iviewersetting.getMyAskVolForegroundColour());
            colourTable2.setSecondColour("Depth My Ask Vol", iviewersetting.getMyAskVolBackgroundColour());
            colourTable2.setCustomEnabled("Depth Last Vol", iviewersetting.isCustomLastVolColours());
            colourTable2.setFirstColour("Depth Last Vol", iviewersetting.getLastVolForegroundColour());
            colourTable2.setSecondColour("Depth Last Vol", iviewersetting.getLastVolBackgroundColour());
            colourTable2.setCustomEnabled("Depth Last Price", iviewersetting.isCustomLastPriceColours());
            colourTable2.setFirstColour("Depth Last Price", iviewersetting.getLastPriceForegroundColour());
            colourTable2.setSecondColour("Depth Last Price", iviewersetting.getLastPriceBackgroundColour());
            colourTable2.setCustomEnabled("Depth Avg Bid Price", iviewersetting.isCustomAvgBidPriceColours());
            colourTable2.setFirstColour("Depth Avg Bid Price", iviewersetting.getAvgBidPriceForegroundColour());
            colourTable2.setSecondColour("Depth Avg Bid Price", iviewersetting.getAvgBidPriceBackgroundColour());
            colourTable2.setCustomEnabled("Depth Avg Ask Price", iviewersetting.isCustomAvgAskPriceColours());
            colourTable2.setFirstColour("Depth Avg Ask Price", iviewersetting.getAvgAskPriceForegroundColour());
            colourTable2.setSecondColour("Depth Avg Ask Price", iviewersetting.getAvgAskPriceBackgroundColour());
            colourTable2.setCustomEnabled("Depth Valuation Price", iviewersetting.isCustomValPriceColours());
            colourTable2.setFirstColour("Depth Valuation Price", iviewersetting.getValPriceForegroundColour());
            colourTable2.setSecondColour("Depth Valuation Price", iviewersetting.getValPriceBackgroundColour());
            colourTable2.setCustomEnabled("Depth Day Vol", iviewersetting.isCustomDayVolColours());
            colourTable2.setFirstColour("Depth Day Vol", iviewersetting.getDayVolForegroundColour());
            colourTable2.setSecondColour("Depth Day Vol", iviewersetting.getDayVolBackgroundColour());
            // The 14 Depth rows are loaded by this point, so an exception from a Best getter or
            // table call leaves the Depth rows showing the new object and the Best rows still
            // showing the old values.
            colourTable2.setCustomEnabled("Best Bid Vol", iviewersetting.isCustomBestBidVolColours());
            colourTable2.setFirstColour("Best Bid Vol", iviewersetting.getBestBidVolForegroundColour());
            colourTable2.setSecondColour("Best Bid Vol", iviewersetting.getBestBidVolBackgroundColour());
            colourTable2.setCustomEnabled("Best Bid Vol (Cumulative)", iviewersetting.isCustomBestCumulativeBidVolColours());
            colourTable2.setFirstColour("Best Bid Vol (Cumulative)", iviewersetting.getBestCumulativeBidVolForegroundColour());
            colourTable2.setSecondColour("Best Bid Vol (Cumulative)", iviewersetting.getBestCumulativeBidVolBackgroundColour());
            colourTable2.setCustomEnabled("Best Bid Price", iviewersetting.isCustomBestBidPriceColours());
            colourTable2.setFirstColour("Best Bid Price", iviewersetting.getBestBidPriceForegroundColour());
            colourTable2.setSecondColour("Best Bid Price", iviewersetting.getBestBidPriceBackgroundColour());
            colourTable2.setCustomEnabled("Best Ask Vol", iviewersetting.isCustomBestAskVolColours());
            colourTable2.setFirstColour("Best Ask Vol", iviewersetting.getBestAskVolForegroundColour());
            colourTable2.setSecondColour("Best Ask Vol", iviewersetting.getBestAskVolBackgroundColour());
            colourTable2.setCustomEnabled("Best Ask Vol (Cumulative)", iviewersetting.isCustomBestCumulativeAskVolColours());
            colourTable2.setFirstColour("Best Ask Vol (Cumulative)", iviewersetting.getBestCumulativeAskVolForegroundColour());
            colourTable2.setSecondColour("Best Ask Vol (Cumulative)", iviewersetting.getBestCumulativeAskVolBackgroundColour());
            colourTable2.setCustomEnabled("Best Ask Price", iviewersetting.isCustomBestAskPriceColours());
            colourTable2.setFirstColour("Best Ask Price", iviewersetting.getBestAskPriceForegroundColour());
            colourTable2.setSecondColour("Best Ask Price", iviewersetting.getBestAskPriceBackgroundColour());
            colourTable2.setCustomEnabled("Best My Bid Vol", iviewersetting.isCustomBestMyBidVolColours());
            colourTable2.setFirstColour("Best My Bid Vol", iviewersetting.getBestMyBidVolForegroundColour());
            colourTable2.setSecondColour("Best My Bid Vol", iviewersetting.getBestMyBidVolBackgroundColour());
            colourTable2.setCustomEnabled("Best My Ask Vol", iviewersetting.isCustomBestMyAskVolColours());
            colourTable2.setFirstColour("Best My Ask Vol", iviewersetting.getBestMyAskVolForegroundColour());
            colourTable2.setSecondColour("Best My Ask Vol", iviewersetting.getBestMyAskVolBackgroundColour());
            colourTable2.setCustomEnabled("Best Last Vol", iviewersetting.isCustomBestLastVolColours());
            colourTable2.setFirstColour("Best Last Vol", iviewersetting.getBestLastVolForegroundColour());
            colourTable2.setSecondColour("Best Last Vol", iviewersetting.getBestLastVolBackgroundColour());
            colourTable2.setCustomEnabled("Best Last Price", iviewersetting.isCustomBestLastPriceColours());
            colourTable2.setFirstColour("Best Last Price", iviewersetting.getBestLastPriceForegroundColour());
            colourTable2.setSecondColour("Best Last Price", iviewersetting.getBestLastPriceBackgroundColour());
            colourTable2.setCustomEnabled("Best Avg Bid Price", iviewersetting.isCustomBestAvgBidPriceColours());
            colourTable2.setFirstColour("Best Avg Bid Price", iviewersetting.getBestAvgBidPriceForegroundColour());
            colourTable2.setSecondColour("Best Avg Bid Price", iviewersetting.getBestAvgBidPriceBackgroundColour());
            colourTable2.setCustomEnabled("Best Avg Ask Price", iviewersetting.isCustomBestAvgAskPriceColours());
            colourTable2.setFirstColour("Best Avg Ask Price", iviewersetting.getBestAvgAskPriceForegroundColour());
            colourTable2.setSecondColour("Best Avg Ask Price", iviewersetting.getBestAvgAskPriceBackgroundColour());
            colourTable2.setCustomEnabled("Best Valuation Price", iviewersetting.isCustomBestValPriceColours());
            colourTable2.setFirstColour("Best Valuation Price", iviewersetting.getBestValPriceForegroundColour());
            colourTable2.setSecondColour("Best Valuation Price", iviewersetting.getBestValPriceBackgroundColour());
            colourTable2.setCustomEnabled("Best Day Vol", iviewersetting.isCustomBestDayVolColours());
            colourTable2.setFirstColour("Best Day Vol", iviewersetting.getBestDayVolForegroundColour());
            colourTable2.setSecondColour("Best Day Vol", iviewersetting.getBestDayVolBackgroundColour());
        } finally {
            // Runs whether the updates finish or throw, so a failed getter or table call does not
            // leave saveColours disabled for the rest of the panel's life. With a null
            // iviewersetting, s2 becomes null, the first getter throws NullPointerException, and
            // this line still restores the flag, after which any save would throw on the null s2.
            syncEnabled2 = true;
        }
    }

    /**
     * Fills the table with a default scheme without writing to s2. The settings change only when a
     * save runs afterwards. Bid-side rows take bidForeground and bidBackground; ask-side rows
     * take askForeground and askBackground. Every bid- or ask-side row gets custom as its custom
     * state. Last, Valuation and Day Vol rows are always switched to non-custom, and their colours
     * are left untouched.
     */
    public final void applyDefaultColours(boolean custom, Color bidForeground, Color bidBackground, Color askForeground, Color askBackground) {
        // For example, with custom true, "Depth Bid Vol" becomes custom with bidForeground on
        // bidBackground, while "Depth Ask Vol" becomes custom with askForeground on askBackground.
        colourTable2.setCustomEnabled("Depth Bid Vol", custom);
        // In each of the Depth and Best sections ten rows follow custom, five with the bid pair
        // and five with the ask pair, and four are switched off. So with custom true a later
        // saveColours stores 20 custom rows and 8 non-custom ones, and with custom false all 28
        // are stored as non-custom.
        colourTable2.setFirstColour("Depth Bid Vol", bidForeground);
        colourTable2.setSecondColour("Depth Bid Vol", bidBackground);
        // Colours are written even when custom is false, so these rows carry the bid or ask
        // colours with their flag off, and a later save stores those colours next to a false flag.
        colourTable2.setCustomEnabled("Depth Bid Price", custom);
        colourTable2.setFirstColour("Depth Bid Price", bidForeground);
        colourTable2.setSecondColour("Depth Bid Price", bidBackground);
        colourTable2.setCustomEnabled("Depth Bid Vol (Cumulative)", custom);
        colourTable2.setFirstColour("Depth Bid Vol (Cumulative)", bidForeground);
        colourTable2.setSecondColour("Depth Bid Vol (Cumulative)", bidBackground);
        colourTable2.setCustomEnabled("Depth Ask Vol", custom);
        colourTable2.setFirstColour("Depth Ask Vol", askForeground);
        colourTable2.setSecondColour("Depth Ask Vol", askBackground);
        colourTable2.setCustomEnabled("Depth Ask Vol (Cumulative)", custom);
        colourTable2.setFirstColour("Depth Ask Vol (Cumulative)", askForeground);
        colourTable2.setSecondColour("Depth Ask Vol (Cumulative)", askBackground);
        colourTable2.setCustomEnabled("Depth Ask Price", custom);
        colourTable2.setFirstColour("Depth Ask Price", askForeground);
        colourTable2.setSecondColour("Depth Ask Price", askBackground);
        colourTable2.setCustomEnabled("Depth My Bid Vol", custom);
        colourTable2.setFirstColour("Depth My Bid Vol", bidForeground);
        colourTable2.setSecondColour("Depth My Bid Vol", bidBackground);
        colourTable2.setCustomEnabled("Depth My Ask Vol", custom);
        colourTable2.setFirstColour("Depth My Ask Vol", askForeground);
        colourTable2.setSecondColour("Depth My Ask Vol", askBackground);
        // Only the flag changes for the Last rows, so a later saveColours stores whatever colours
        // the table already held for them, from the constructor, a load or an edit, next to a
        // false flag.
        colourTable2.setCustomEnabled("Depth Last Vol", false);
        colourTable2.setCustomEnabled("Depth Last Price", false);

        // Avg Bid Price takes the bid pair and Avg Ask Price the ask pair, the same split as the
        // plain Bid and Ask rows; My Bid Vol and My Ask Vol above follow it too.
        colourTable2.setCustomEnabled("Depth Avg Bid Price", custom);
        colourTable2.setFirstColour("Depth Avg Bid Price", bidForeground);
        colourTable2.setSecondColour("Depth Avg Bid Price", bidBackground);
        colourTable2.setCustomEnabled("Depth Avg Ask Price", custom);
        colourTable2.setFirstColour("Depth Avg Ask Price", askForeground);
        colourTable2.setSecondColour("Depth Avg Ask Price", askBackground);
        colourTable2.setCustomEnabled("Depth Valuation Price", false);
        // saveBestColours forces Depth Day Vol and every Best row on, so calling
        // saveBestColours(false) after this method turns the Day Vol rows and the Best Last and
        // Valuation rows back on, and with custom false the ten Best bid and ask rows as well,
        // each with the colours the table holds for it.
        colourTable2.setCustomEnabled("Depth Day Vol", false);
        // The Best section repeats the Depth pattern row for row: the same ten rows follow custom
        // and the same four are switched off.
        colourTable2.setCustomEnabled("Best Bid Vol", custom);
        colourTable2.setFirstColour("Best Bid Vol", bidForeground);
        colourTable2.setSecondColour("Best Bid Vol", bidBackground);
        colourTable2.setCustomEnabled("Best Bid Vol (Cumulative)", custom);
        colourTable2.setFirstColour("Best Bid Vol (Cumulative)", bidForeground);
        colourTable2.setSecondColour("Best Bid Vol (Cumulative)", bidBackground);
        colourTable2.setCustomEnabled("Best Bid Price", custom);
        colourTable2.setFirstColour("Best Bid Price", bidForeground);
        colourTable2.setSecondColour("Best Bid Price", bidBackground);
        colourTable2.setCustomEnabled("Best Ask Vol", custom);
        colourTable2.setFirstColour("Best Ask Vol", askForeground);
        colourTable2.setSecondColour("Best Ask Vol", askBackground);
        colourTable2.setCustomEnabled("Best Ask Vol (Cumulative)", custom);
        colourTable2.setFirstColour("Best Ask Vol (Cumulative)", askForeground);
        colourTable2.setSecondColour("Best Ask Vol (Cumulative)", askBackground);
        colourTable2.setCustomEnabled("Best Ask Price", custom);
        colourTable2.setFirstColour("Best Ask Price", askForeground);
        colourTable2.setSecondColour("Best Ask Price", askBackground);
        colourTable2.setCustomEnabled("Best My Bid Vol", custom);
        colourTable2.setFirstColour("Best My Bid Vol", bidForeground);
        colourTable2.setSecondColour("Best My Bid Vol", bidBackground);
        colourTable2.setCustomEnabled("Best My Ask Vol", custom);
        colourTable2.setFirstColour("Best My Ask Vol", askForeground);
        colourTable2.setSecondColour("Best My Ask Vol", askBackground);
        colourTable2.setCustomEnabled("Best Last Vol", false);
        colourTable2.setCustomEnabled("Best Last Price", false);
        colourTable2.setCustomEnabled("Best Avg Bid Price", custom);
        colourTable2.setFirstColour("Best Avg Bid Price", bidForeground);
        colourTable2.setSecondColour("Best Avg Bid Price", bidBackground);
        colourTable2.setCustomEnabled("Best Avg Ask Price", custom);
        colourTable2.setFirstColour("Best Avg Ask Price", askForeground);
        colourTable2.setSecondColour("Best Avg Ask Price", askBackground);
        colourTable2.setCustomEnabled("Best Valuation Price", false);
        colourTable2.setCustomEnabled("Best Day Vol", false);
    }
}
