/*
 * Represents one depth level under an instrument row in the viewer. It keeps its own copy of the
 * latest bid and ask price level, plus the cumulative volumes and average prices passed to
 * updateBidData and updateAskData, and builds coloured display cells from them on every getter
 * call. Label, note, action and settings calls are forwarded to the parent ContractRow held as
 * source, and many columns return null, 0 or a fixed flag. Each coloured cell picks its colours
 * the same way: the parent's row colour settings when their custom flag is set, otherwise the
 * individual settings when theirs is set, otherwise the cell's built-in default.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ClearingExchange;
import app.ui.CellValue;
import app.ui.Config;
import app.ui.Contract;
import app.ui.ContractPrice;
import app.ui.UiResources;
import app.ui.Values;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.price.PriceVolume;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;
import com.obvevex.ostp.frontend.IndicatorSource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;

public final class DefaultInstrumentViewerRow implements InstrumentViewerRow
{
    /**
     * Position of this row under its parent. getDepth returns it, and equals and hashCode combine
     * it with the parent's contract, so two rows of the same contract at different indexes are
     * unequal.
     */
    private final int rowIndex;
    /**
     * Parent row that most identity, note and action calls go to. Its row settings give the
     * first-choice colours for every coloured cell. Nearly every getter dereferences it, so it
     * must be non-null.
     */
    private final ContractRow source;
    /**
     * Built once in the constructor and returned by getRowData. It stays null when the constructor
     * gets a null contract.
     */
    private CellValue instrumentCell;
    /**
     * Starts false. Within this class, only setLocked changes it.
     */
    private boolean highlighted;
    /**
     * Starts false and is changed only by setFrozen. isVisible returns it.
     */
    private boolean frozen;
    /**
     * This row's own copy of the latest bid level, created on the first updateBidData. While it is
     * null, the bid getters give empty text, a quantity of 0 or a null price.
     */
    private PriceVolume bidPriceData;
    /**
     * Average bid price from the last updateBidData, 0.0 before any update. getMidPrice returns it
     * and getSessionCell formats it.
     */
    private double avgBidPrice;
    /**
     * Ask-side copy with the same lazy creation and null meaning as bidPriceData.
     */
    private PriceVolume askPriceData;
    /**
     * Average ask price from the last updateAskData, 0.0 before any update. getTickSize returns it
     * and getMarketCell formats it.
     */
    private double avgAskPrice;
    /**
     * Last vol passed to updateBidData. getBidCount returns it and getVolumeCell shows it, blank
     * when it is 0.
     */
    private int cumulativeBidVolume;
    /**
     * Last vol passed to updateAskData. getAskCount returns it and getChangeCell shows it, blank
     * when it is 0.
     */
    private int cumulativeAskVolume;
    /**
     * Fallback colour source used when the row settings give no custom colours. It also decides
     * whether the price cells carry the arrow icon. Every coloured-cell getter can reach it, so it
     * must be non-null.
     */
    private final InstrumentViewerIndividualSettings individualSettings;
    /**
     * Queried by getDecimals for the buy quantity at the ask price and by getPrecision for the
     * sell quantity at the bid price.
     */
    private final IndicatorSource volumeCalculator;

    /**
     * Copies the four fields of data into this row's own PriceVolume rather than keeping the
     * caller's object, so later changes to data do not appear here until the next call. data must
     * be non-null. vol and price replace the stored cumulative volume and average rather than
     * adding to them: calls with vol 5 and then vol 3 leave 3.
     */
    public final void updateBidData(PriceVolume data, int vol, double price)
    {
        // Created only on the first update, so a null bidPriceData keeps meaning that no bid has
        // arrived yet.
        if (bidPriceData == null)
            bidPriceData = new PriceVolume();
        bidPriceData.setLimitOnCloseVol(data.getLimitOnCloseVol());
        bidPriceData.setNumFirms(data.getNumFirms());
        bidPriceData.setPrice(data.getPrice());
        bidPriceData.setVol(data.getVol());

        cumulativeBidVolume = vol;
        avgBidPrice = price;
    }

    /**
     * Ask-side counterpart of updateBidData, with the same copy, non-null and replace rules.
     */
    public final void updateAskData(PriceVolume data, int vol, double price)
    {
        if (askPriceData == null)
            askPriceData = new PriceVolume();
        askPriceData.setLimitOnCloseVol(data.getLimitOnCloseVol());
        askPriceData.setNumFirms(data.getNumFirms());
        askPriceData.setPrice(data.getPrice());
        askPriceData.setVol(data.getVol());

        cumulativeAskVolume = vol;
        avgAskPrice = price;
    }

    /**
     * Arguments are stored without checks. A null contract only leaves getRowData returning null,
     * while a null source or null individualSettings fails later inside the getters.
     */
    public DefaultInstrumentViewerRow(Contract contract, IndicatorSource volumeCalculator, ContractRow source, InstrumentViewerIndividualSettings individualSettings, int rowIndex)
    {
        new CellValue();
        this.source = source;
        this.volumeCalculator = volumeCalculator;
        this.rowIndex = rowIndex;
        if (contract != null)
        {
            // The cell text is the contract's long label, and the contract's leg colour and colour
            // fill the other two CellValue arguments in that order.
            instrumentCell = new CellValue(contract.getLongLabel(), contract.getLegColor(), contract.getColor());
        }
        this.individualSettings = individualSettings;
    }

    @Override
    public final CellValue getRowData()
    {
        return instrumentCell;
    }

    @Override
    public final CellValue getRowCell()
    {
        return null;
    }

    @Override
    public final CellValue getFormatCell()
    {
        return null;
    }

    @Override
    public final boolean isHeader()
    {
        return false;
    }

    @Override
    public final CellValue getGroupCell()
    {
        return null;
    }

    @Override
    public final boolean isLocked()
    {
        // Reports the flag set through setLocked. setHighlighted itself goes to source and
        // does not touch this flag.
        return highlighted;
    }

    @Override
    public final void refreshView()
    {
        source.refreshView();
    }

    @Override
    public final Contract getOrder()
    {
        return source.getOrder();
    }

    @Override
    public final void clearState()
    {
        source.clearState();
    }

    @Override
    public final boolean isCollapsed()
    {
        return false;
    }

    @Override
    public final boolean isSubscribed()
    {
        return source.isSubscribed();
    }

    /**
     * Returns null while the parent has no order. Otherwise it returns a cell with no text, black
     * on white unless the day-volume colour settings apply.
     */
    @Override
    public final CellValue getSourceCell()
    {
        if (source.getOrder() == null)
        {
            return null;
        }
        CellValue cell = new CellValue(null, Color.BLACK, Color.WHITE);

        InstrumentViewerColourSettings2 colourSettings = null;
        // Row settings may be absent. colourSettings then stays null and the individual settings
        // branch decides.
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        // Row colours win only when their custom flag is set. When neither flag is set, the cell
        // keeps the defaults it was created with.
        if (colourSettings != null && colourSettings.isCustomDayVolColours())
        {
            cell.setBackground(colourSettings.getDayVolBackgroundColour());
            cell.setForeground(colourSettings.getDayVolForegroundColour());
        }
        else if (individualSettings.isCustomDayVolColours())
        {
            cell.setBackground(individualSettings.getDayVolBackgroundColour());
            cell.setForeground(individualSettings.getDayVolForegroundColour());
        }
        return cell;
    }

    @Override
    public final String toString()
    {
        // Text comes only from the parent's contract, so depth rows of the same contract print
        // identically whatever their rowIndex.
        return GLContract.toString(source.getContract());
    }

    @Override
    public final CellValue getFlexCell()
    {
        return null;
    }

    @Override
    public final CellValue getBestBidCell()
    {
        return source.getBestBidCell();
    }

    /**
     * Shows the stored ask price formatted for the parent's order, or an empty string when no ask
     * has arrived. Returns null while there is no order. getMarketCell reads this cell's text to
     * decide whether to blank the average ask.
     */
    @Override
    public final CellValue getPriceCell()
    {
        if (source.getOrder() == null)
        {
            return null;
        }
        // Formatting goes through the global price converter with the order, so the shown
        // precision follows what that converter does for this order.
        String priceStr = askPriceData == null ? "" : Config.getPriceConverter().formatDouble(source.getOrder(), askPriceData.getPrice());
        CellValue cell = new CellValue(priceStr, Color.BLACK, UiResources.lightRed);
        // When arrows are off, the icon is cleared explicitly rather than left at whatever the new
        // CellValue holds.
        if (individualSettings.arrowsEnabled())
        {
            ImageIcon arrowIcon = UiResources.getArrowHolderIcon();
            cell.setIcon(arrowIcon);
        }
        else
        {
            cell.setIcon((ImageIcon) null);
        }

        InstrumentViewerColourSettings2 colourSettings = null;
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        // Ask-price colours follow the row-settings-first order; otherwise the light red default
        // stays.
        if (colourSettings != null && colourSettings.isCustomAskPriceColours())
        {
            cell.setBackground(colourSettings.getAskPriceBackgroundColour());
            cell.setForeground(colourSettings.getAskPriceForegroundColour());
        }
        else if (individualSettings.isCustomAskPriceColours())
        {
            cell.setBackground(individualSettings.getAskPriceBackgroundColour());
            cell.setForeground(individualSettings.getAskPriceForegroundColour());
        }
        return cell;
    }

    /**
     * Shows the ask quantity, which is "0" when no ask has arrived. Returns null unless the parent
     * has an order and that order has a non-null note.
     */
    @Override
    public final CellValue getTurnoverCell()
    {
        if (source.getOrder() == null || source.getOrder().getNote() == null)
        {
            return null;
        }
        CellValue cell = new CellValue(String.valueOf(getAskQuantity()), Color.BLACK, UiResources.lightRed);

        InstrumentViewerColourSettings2 colourSettings = null;
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        if (colourSettings != null && colourSettings.isCustomAskVolColours())
        {
            cell.setBackground(colourSettings.getAskVolBackgroundColour());
            cell.setForeground(colourSettings.getAskVolForegroundColour());
        }
        else if (individualSettings.isCustomAskVolColours())
        {
            cell.setBackground(individualSettings.getAskVolBackgroundColour());
            cell.setForeground(individualSettings.getAskVolForegroundColour());
        }

        return cell;
    }

    @Override
    public final CellValue getStrikeCell()
    {
        return null;
    }

    @Override
    public final CellValue getExpiryCell()
    {
        return null;
    }

    @Override
    public final CellValue getLegCell()
    {
        return null;
    }

    @Override
    public final int getAskCount()
    {
        return cumulativeAskVolume;
    }

    @Override
    public final int getBidCount()
    {
        return cumulativeBidVolume;
    }

    /**
     * Boxes the stored price. null, not 0, marks a missing ask, and getDecimals passes that null
     * straight on to volumeCalculator.
     */
    @Override
    public final Double getAskPrice()
    {
        return askPriceData == null ? null : askPriceData.getPrice();
    }

    /**
     * Quantity of the copied ask level, or 0 before any ask update.
     */
    @Override
    public final int getAskQuantity()
    {
        return askPriceData == null ? 0 : askPriceData.getVol();
    }

    /**
     * Shows the stored bid price, formatted and iconed like getPriceCell, with the bid-price
     * colour settings. It is empty text until a bid arrives. getSessionCell reads this cell's text
     * to decide whether to blank the average bid.
     */
    @Override
    public final CellValue getImpliedAskCell()
    {
        if (source.getOrder() == null)
        {
            return null;
        }
        String priceStr = bidPriceData == null ? "" : Config.getPriceConverter().formatDouble(source.getOrder(), bidPriceData.getPrice());
        CellValue cell = new CellValue(priceStr, Color.BLACK, UiResources.paleCyan);
        if (individualSettings.arrowsEnabled())
        {
            ImageIcon arrowIcon = UiResources.getArrowHolderIcon();
            cell.setIcon(arrowIcon);
        }
        else
        {
            cell.setIcon((ImageIcon) null);
        }

        InstrumentViewerColourSettings2 colourSettings = null;
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        if (colourSettings != null && colourSettings.isCustomBidPriceColours())
        {
            cell.setBackground(colourSettings.getBidPriceBackgroundColour());
            cell.setForeground(colourSettings.getBidPriceForegroundColour());
        }
        else if (individualSettings.isCustomBidPriceColours())
        {
            cell.setBackground(individualSettings.getBidPriceBackgroundColour());
            cell.setForeground(individualSettings.getBidPriceForegroundColour());
        }

        return cell;
    }

    /**
     * Boxes the stored bid price, or returns null before any bid update. getPrecision passes it on
     * unchanged.
     */
    @Override
    public final Double getBidPrice()
    {
        return bidPriceData == null ? null : bidPriceData.getPrice();
    }

    /**
     * Shows the bid quantity and uses the bid volume colour settings. It returns 0 rather than
     * blank when there is no bid.
     */
    @Override
    public final CellValue getImpliedBidCell()
    {
        if (source.getOrder() == null || source.getOrder().getNote() == null)
        {
            return null;
        }
        CellValue cell = new CellValue(String.valueOf(getBidQuantity()), Color.BLACK, UiResources.paleCyan);

        InstrumentViewerColourSettings2 colourSettings = null;
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        if (colourSettings != null && colourSettings.isCustomBidVolColours())
        {
            cell.setBackground(colourSettings.getBidVolBackgroundColour());
            cell.setForeground(colourSettings.getBidVolForegroundColour());
        }
        else if (individualSettings.isCustomBidVolColours())
        {
            cell.setBackground(individualSettings.getBidVolBackgroundColour());
            cell.setForeground(individualSettings.getBidVolForegroundColour());
        }

        return cell;
    }

    /**
     * Quantity of the copied bid level, or 0 before any bid update.
     */
    @Override
    public final int getBidQuantity()
    {
        return bidPriceData == null ? 0 : bidPriceData.getVol();
    }

    @Override
    public final CellValue getDeltaCell()
    {
        return null;
    }

    @Override
    public final CellValue getVegaCell()
    {
        return null;
    }

    @Override
    public final CellValue getThetaCell()
    {
        return null;
    }

    @Override
    public final CellValue getRiskCell()
    {
        return null;
    }

    /**
     * Returns a cell with null text. Only its colours vary, from the last-volume settings over an
     * aqua default. Needs an order with a non-null note, or returns null.
     */
    @Override
    public final CellValue getOpenCell()
    {
        if (source.getOrder() == null || source.getOrder().getNote() == null)
        {
            return null;
        }
        CellValue cell = new CellValue(null, Color.BLACK, UiResources.aquaColor);

        InstrumentViewerColourSettings2 colourSettings = null;
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        if (colourSettings != null && colourSettings.isCustomLastVolColours())
        {
            cell.setBackground(colourSettings.getLastVolBackgroundColour());
            cell.setForeground(colourSettings.getLastVolForegroundColour());
        }
        else if (individualSettings.isCustomLastVolColours())
        {
            cell.setBackground(individualSettings.getLastVolBackgroundColour());
            cell.setForeground(individualSettings.getLastVolForegroundColour());
        }

        return cell;
    }

    @Override
    public final Double getHighPrice()
    {
        return null;
    }

    @Override
    public final Double getLastPrice()
    {
        return null;
    }

    @Override
    public final Double getLowPrice()
    {
        return null;
    }

    /**
     * A text-less cell that always gets the arrow holder icon, whatever
     * individualSettings.arrowsEnabled says, coloured by the last-price settings. Needs an order
     * with a non-null note.
     */
    @Override
    public final CellValue getSettlementCell()
    {
        if (source.getOrder() == null || source.getOrder().getNote() == null)
        {
            return null;
        }
        CellValue cell = new CellValue(null, Color.BLACK, UiResources.aquaColor);
        cell.setIcon(UiResources.getArrowHolderIcon());
        InstrumentViewerColourSettings2 colourSettings = null;
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        if (colourSettings != null && colourSettings.isCustomLastPriceColours())
        {
            cell.setBackground(colourSettings.getLastPriceBackgroundColour());
            cell.setForeground(colourSettings.getLastPriceForegroundColour());
        }
        else if (individualSettings.isCustomLastPriceColours())
        {
            cell.setBackground(individualSettings.getLastPriceBackgroundColour());
            cell.setForeground(individualSettings.getLastPriceForegroundColour());
        }
        return cell;
    }

    @Override
    public final int getTotalVolume()
    {
        return 0;
    }

    @Override
    public final int getOpenInterest()
    {
        return 0;
    }

    /**
     * A text-less, iconed cell on a white default, coloured by the valuation-price settings.
     * Returns null without an order or its note.
     */
    @Override
    public final CellValue getHoverCell()
    {
        if (source.getOrder() == null || source.getOrder().getNote() == null)
        {
            return null;
        }

        CellValue cell = new CellValue(null, Color.BLACK, Color.WHITE);
        cell.setIcon(UiResources.getArrowHolderIcon());
        InstrumentViewerColourSettings2 colourSettings = null;
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        if (colourSettings != null && colourSettings.isCustomValPriceColours())
        {
            cell.setBackground(colourSettings.getValPriceBackgroundColour());
            cell.setForeground(colourSettings.getValPriceForegroundColour());
        }
        else if (individualSettings.isCustomValPriceColours())
        {
            cell.setBackground(individualSettings.getValPriceBackgroundColour());
            cell.setForeground(individualSettings.getValPriceForegroundColour());
        }
        return cell;
    }

    @Override
    public final CellValue getCloseCell()
    {
        return null;
    }

    /**
     * Returns true unconditionally; the row keeps no change tracking of its own.
     */
    @Override
    public final boolean isDirty()
    {
        return true;
    }

    /**
     * Not an interface override, so only code holding this concrete type can call it. It writes
     * the field that isLocked returns.
     */
    public final void setLocked(boolean highlighted)
    {
        this.highlighted = highlighted;
    }

    @Override
    public final CellValue getAlertCell()
    {
        return null;
    }

    @Override
    public final CellValue getNoteCell()
    {
        return source.getNoteCell();
    }

    @Override
    public final CellValue getTagCell()
    {
        return source.getTagCell();
    }

    @Override
    public final CellValue getStyleCell()
    {
        return null;
    }

    /**
     * Asks volumeCalculator for the buy quantity at the current ask price. getAskPrice may pass
     * null when there is no ask level, and whatever volumeCalculator does with null applies here.
     * It returns 0 without calling volumeCalculator while there is no order. getStatusCell
     * displays this value.
     */
    @Override
    public final int getDecimals()
    {
        return source.getOrder() == null ? 0 : volumeCalculator.getBuyQtyAtPrice(source.getOrder().getGlContract(), getAskPrice());
    }

    /**
     * Sell quantity at the current bid price, following the same null and no-order rules as
     * getDecimals. getTimeCell displays this value.
     */
    @Override
    public final int getPrecision()
    {
        // Like getDecimals, this calls volumeCalculator on every use, including each getTimeCell
        // build.
        return source.getOrder() == null ? 0 : volumeCalculator.getSellQtyAtPrice(source.getOrder().getGlContract(), getBidPrice());
    }

    @Override
    public final CellValue getRatioCell()
    {
        return null;
    }

    @Override
    public final GLContract getRowContract()
    {
        return source.getContract();
    }

    /**
     * Returns the average ask price from the last updateAskData, boxed. It is 0.0 before any ask
     * update and is never null.
     */
    @Override
    public final Double getTickSize()
    {
        return avgAskPrice;
    }

    @Override
    public final void resetLayout()
    {
    }

    /**
     * Returns the average bid price from the last updateBidData, boxed. It is 0.0 before any bid
     * update and is never null.
     */
    @Override
    public final Double getMidPrice()
    {
        return avgBidPrice;
    }

    @Override
    public final void setExpanded(boolean expanded)
    {
    }

    /**
     * Shows the formatted average ask price, but only while the ask price cell has text. Before
     * any ask arrives, getPriceCell's text is empty, so this cell is blanked too instead of
     * showing the formatted 0.0 average. Returns null while the parent has no order.
     */
    @Override
    public final CellValue getMarketCell()
    {
        if (source.getOrder() == null)
        {
            return null;
        }

        // Formatted first and possibly dropped below. getPriceCell builds a whole cell here only
        // so its text can be checked.
        String priceStr = Config.getPriceConverter().formatDouble(source.getOrder(), avgAskPrice);
        CellValue cell = getPriceCell();
        if (cell != null && ContractPrice.isEmptyText(cell.getText()))
        {
            priceStr = "";
        }
        CellValue avgPrice = new CellValue(priceStr, Color.BLACK, UiResources.lightRed);

        InstrumentViewerColourSettings2 colourSettings = null;
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        if (colourSettings != null && colourSettings.isCustomAvgAskPriceColours())
        {
            avgPrice.setBackground(colourSettings.getAvgAskPriceBackgroundColour());
            avgPrice.setForeground(colourSettings.getAvgAskPriceForegroundColour());
        }
        else if (individualSettings.isCustomAvgAskPriceColours())
        {
            avgPrice.setBackground(individualSettings.getAvgAskPriceBackgroundColour());
            avgPrice.setForeground(individualSettings.getAvgAskPriceForegroundColour());
        }
        return avgPrice;
    }

    @Override
    public final CellValue getDropCell()
    {
        return null;
    }

    @Override
    public final CellValue getDragCell()
    {
        return null;
    }

    @Override
    public final CellValue getAskSizeCell()
    {
        return source.getAskSizeCell();
    }

    @Override
    public final CellValue getBidSizeCell()
    {
        return source.getBidSizeCell();
    }

    /**
     * True only for another DefaultInstrumentViewerRow with the same rowIndex whose parent's
     * contract matches this one through Values.equalsNullSafe. When this row's contract is null,
     * the result is false for every argument.
     */
    @Override
    public final boolean equals(Object o)
    {
        if (!(o instanceof DefaultInstrumentViewerRow))
        {
            return false;
        }
        DefaultInstrumentViewerRow item = (DefaultInstrumentViewerRow) o;
        if (item.rowIndex != rowIndex)
        {
            return false;
        }

        GLContract contract = source.getContract();
        return contract != null && Values.equalsNullSafe(contract, item.source.getContract());
    }

    /**
     * Sums 1, the contract hash and rowIndex: a contract hash of 40 with rowIndex 2 gives 43. int
     * addition wraps on overflow. A null contract gives 0.
     */
    @Override
    public final int hashCode()
    {
        GLContract tmpContract = source.getContract();
        if (tmpContract == null)
        {
            return 0;
        }
        int hash = 1;
        hash += tmpContract.hashCode();
        hash += rowIndex;
        return hash;
    }

    @Override
    public final InstrumentRow getParentRow()
    {
        return source;
    }

    @Override
    public final String getLabel()
    {
        return source.getLabel();
    }

    @Override
    public final String getInstrumentName()
    {
        return source.getInstrumentName();
    }

    @Override
    public final String getKey()
    {
        return source.getKey();
    }

    @Override
    public final CellValue getUnitCell()
    {
        return source.getUnitCell();
    }

    @Override
    public final CellValue getLastSizeCell()
    {
        return source.getLastSizeCell();
    }

    @Override
    public final CellValue getBadgeCell()
    {
        return source.getBadgeCell();
    }

    @Override
    public final TradeType getTradeType()
    {
        return source.getTradeType();
    }

    @Override
    public final void setSelectable(boolean selectable)
    {
    }

    @Override
    public final void applyRowSettings(InstrumentViewerRowSettings settings)
    {
        source.applyRowSettings(settings);
    }

    @Override
    public final InstrumentViewerRowSettings getRowSettings()
    {
        return source.getRowSettings();
    }

    /**
     * Only writer of frozen, whose value isVisible reports.
     */
    public final void setFrozen(boolean frozen)
    {
        this.frozen = frozen;
    }

    @Override
    public final void refreshRow()
    {
        source.refreshRow();
    }

    @Override
    public final boolean isEditable()
    {
        return source.isEditable();
    }

    @Override
    public final CellValue getIvCell()
    {
        return source.getIvCell();
    }

    /**
     * Reports the frozen flag, so the row counts as visible only after setFrozen(true).
     */
    @Override
    public final boolean isVisible()
    {
        return frozen;
    }

    /**
     * Average-bid counterpart of getMarketCell. The formatted average bid is blanked while
     * getImpliedAskCell's text is empty, which is the case before any bid arrives. Returns null
     * without an order.
     */
    @Override
    public final CellValue getSessionCell()
    {
        if (source.getOrder() == null)
        {
            return null;
        }

        String priceStr = Config.getPriceConverter().formatDouble(source.getOrder(), avgBidPrice);
        CellValue cell = getImpliedAskCell();
        if (cell != null && ContractPrice.isEmptyText(cell.getText()))
        {
            priceStr = "";
        }
        CellValue avgPrice = new CellValue(priceStr, Color.BLACK, UiResources.paleCyan);

        InstrumentViewerColourSettings2 colourSettings = null;
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        if (colourSettings != null && colourSettings.isCustomAvgBidPriceColours())
        {
            avgPrice.setBackground(colourSettings.getAvgBidPriceBackgroundColour());
            avgPrice.setForeground(colourSettings.getAvgBidPriceForegroundColour());
        }
        else if (individualSettings.isCustomAvgBidPriceColours())
        {
            avgPrice.setBackground(individualSettings.getAvgBidPriceBackgroundColour());
            avgPrice.setForeground(individualSettings.getAvgBidPriceForegroundColour());
        }
        return avgPrice;
    }

    /**
     * Works without an order, unlike the price cells, because it reads only the stored cumulative
     * ask volume.
     */
    @Override
    public final CellValue getChangeCell()
    {
        CellValue cell = new CellValue("", Color.BLACK, UiResources.lightRed);
        cell.setIcon((ImageIcon) null);
        // Zero is shown as empty text rather than "0": 0 gives "" and 12 gives "12". Negative
        // values are shown as they are.
        if (cumulativeAskVolume == 0)
        {
            cell.setText("");
        }
        else
        {
            cell.setText(String.valueOf(cumulativeAskVolume));
        }

        InstrumentViewerColourSettings2 colourSettings = null;
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        if (colourSettings != null && colourSettings.isCustomCumulativeAskVolColours())
        {
            cell.setBackground(colourSettings.getCumulativeAskVolBackgroundColour());
            cell.setForeground(colourSettings.getCumulativeAskVolForegroundColour());
        }
        else if (individualSettings.isCustomCumulativeAskVolColours())
        {
            cell.setBackground(individualSettings.getCumulativeAskVolBackgroundColour());
            cell.setForeground(individualSettings.getCumulativeAskVolForegroundColour());
        }
        return cell;
    }

    /**
     * Bid-side counterpart of getChangeCell, showing the cumulative bid volume on a pale cyan
     * default.
     */
    @Override
    public final CellValue getVolumeCell()
    {
        CellValue cell = new CellValue("", Color.BLACK, UiResources.paleCyan);
        cell.setIcon((ImageIcon) null);
        // The same zero-to-blank rule: 0 gives "" and 7 gives "7".
        if (cumulativeBidVolume == 0)
        {
            cell.setText("");
        }
        else
        {
            cell.setText(String.valueOf(cumulativeBidVolume));
        }

        InstrumentViewerColourSettings2 colourSettings = null;
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        if (colourSettings != null && colourSettings.isCustomCumulativeBidVolColours())
        {
            cell.setBackground(colourSettings.getCumulativeBidVolBackgroundColour());
            cell.setForeground(colourSettings.getCumulativeBidVolForegroundColour());
        }
        else if (individualSettings.isCustomCumulativeBidVolColours())
        {
            cell.setBackground(individualSettings.getCumulativeBidVolBackgroundColour());
            cell.setForeground(individualSettings.getCumulativeBidVolForegroundColour());
        }
        return cell;
    }

    /**
     * Shows getDecimals as text, including "0", which getDecimals returns whenever there is no
     * order. Coloured by the my-ask-volume settings.
     */
    @Override
    public final CellValue getStatusCell()
    {
        CellValue cell = new CellValue("", Color.BLACK, UiResources.lightRed);
        cell.setIcon((ImageIcon) null);
        cell.setText(String.valueOf(getDecimals()));

        InstrumentViewerColourSettings2 colourSettings = null;
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        if (colourSettings != null && colourSettings.isCustomMyAskVolColours())
        {
            cell.setBackground(colourSettings.getMyAskVolBackgroundColour());
            cell.setForeground(colourSettings.getMyAskVolForegroundColour());
        }
        else if (individualSettings.isCustomMyAskVolColours())
        {
            cell.setBackground(individualSettings.getMyAskVolBackgroundColour());
            cell.setForeground(individualSettings.getMyAskVolForegroundColour());
        }
        return cell;
    }

    /**
     * Shows getPrecision as text, "0" included, coloured by the my-bid-volume settings over a pale
     * cyan default.
     */
    @Override
    public final CellValue getTimeCell()
    {
        CellValue cell = new CellValue("", Color.BLACK, UiResources.paleCyan);
        cell.setIcon((ImageIcon) null);
        cell.setText(String.valueOf(getPrecision()));

        InstrumentViewerColourSettings2 colourSettings = null;
        if (source.getRowSettings() != null)
        {
            colourSettings = source.getRowSettings().getColourSettings();
        }

        if (colourSettings != null && colourSettings.isCustomMyBidVolColours())
        {
            cell.setBackground(colourSettings.getMyBidVolBackgroundColour());
            cell.setForeground(colourSettings.getMyBidVolForegroundColour());
        }
        else if (individualSettings.isCustomMyBidVolColours())
        {
            cell.setBackground(individualSettings.getMyBidVolBackgroundColour());
            cell.setForeground(individualSettings.getMyBidVolForegroundColour());
        }
        return cell;
    }

    /**
     * Forwards to the parent only. The local highlighted flag read by isLocked is left unchanged.
     */
    @Override
    public final void setHighlighted(boolean state)
    {
        source.setHighlighted(state);
    }

    /**
     * Constant true for every depth row.
     */
    @Override
    public final boolean isPinned()
    {
        return true;
    }

    @Override
    public final String getFormattedValue(boolean multiplier)
    {
        return null;
    }

    /**
     * Forwards to the parent; this row keeps no active state of its own.
     */
    @Override
    public final void setActive(boolean state)
    {
        source.setActive(state);
    }

    @Override
    public final GLContract getContract()
    {
        return source.getContract();
    }

    @Override
    public final void addPanel(String name, Component component, ClearingExchange validator)
    {
        source.addPanel(name, component, validator);
    }

    @Override
    public final void addPanelWithoutSettings(String name, Component component)
    {
        source.addPanelWithoutSettings(name, component);
    }

    @Override
    public final boolean isSelected()
    {
        return false;
    }

    @Override
    public final CellValue getBlurCell()
    {
        return null;
    }

    @Override
    public final CellValue getFocusCell()
    {
        return null;
    }

    @Override
    public final CellValue getSpacerCell()
    {
        return null;
    }

    /**
     * Returns the rowIndex given to the constructor.
     */
    @Override
    public final int getDepth()
    {
        return rowIndex;
    }

    @Override
    public final String getDisplayName()
    {
        return source.getDisplayName();
    }

    @Override
    public final String getSuffixedCode()
    {
        return source.getSuffixedCode();
    }

    /**
     * Answered by the parent for any column index, not by this row's own cell getters.
     */
    @Override
    public final CellValue getCellAt(int colIndex)
    {
        return source.getCellAt(colIndex);
    }

    @Override
    public final CellValue getBorderCell()
    {
        return null;
    }

    @Override
    public final CellValue getHeaderCell()
    {
        return null;
    }

    @Override
    public final CellValue getFooterCell()
    {
        return null;
    }

    @Override
    public final CellValue getCommentCell()
    {
        return null;
    }

    @Override
    public final CellValue getPressCell()
    {
        return null;
    }

    @Override
    public final CellValue getNameCell()
    {
        return null;
    }

    @Override
    public final CellValue getStateCell()
    {
        return null;
    }

    @Override
    public final CellValue getGammaCell()
    {
        return null;
    }

    @Override
    public final CellValue getFlagCell()
    {
        return null;
    }

    @Override
    public final CellValue getRhoCell()
    {
        return null;
    }

    /**
     * Depth rows carry no price tooltip of their own.
     */
    @Override
    public final String getFormattedName()
    {
        return null;
    }

    @Override
    public final boolean isDefaultVisible()
    {
        return source.isDefaultVisible();
    }

    @Override
    public final boolean isRfqEnabled()
    {
        return source.isRfqEnabled();
    }

    @Override
    public final CellValue getBestAskCell()
    {
        return source.getBestAskCell();
    }

    @Override
    public final CellValue getDepthCell()
    {
        return source.getDepthCell();
    }

    @Override
    public final CellValue getCodeCell()
    {
        return source.getCodeCell();
    }
}
