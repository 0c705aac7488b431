/*
 * Holds the display settings of an order tree view: feature flags, colour pairs for row states,
 * buy/sell sides, fills, headers and filters, and the name of a sorted column. Most fields can be
 * changed through a getter and setter pair, while the order-id colours are final and have only
 * getters. Several getters return a class default constant instead of null. The static factories
 * build a new instance from the no-arg constructor and then set feature flags for the default,
 * inbox or archive preset. clone() passes the copy to the superclass and only narrows its type.
 */
package com.obvevex.ostp.clientserver.settings.orderbook;

import com.obvevex.ostp.clientserver.settings.blotter.BlotterSettings;

import java.awt.Color;
import java.io.Serializable;

/**
 * Nothing in this class is synchronized, and each setter overwrites one field without validation.
 * An instance shared across threads therefore needs locking by the callers.
 */
public class OrderTreeViewerSettings extends BlotterSettings implements Serializable, Cloneable {

   /**
    * Fixes the serialization identity. Changing it makes streams written under the current value
    * fail to deserialize with InvalidClassException.
    */
   private static final long serialVersionUID = 7264847922990777876L;
    
   
  
    /**
     * Shared start value of headerBackgroundColor and filterBackgroundColor, so the header and the
     * filter row begin in the same shade.
     */
    private static final Color HEADER_BACKGROUND_DEFAULT = new Color(240, 240, 240);

    /**
     * Used only as the initial blotterBackgroundLowlightColor.
     */
    private static final Color GREY = new Color(70, 70, 70);

    /**
     * Public, and also returned by the static getTacticsbackcolor. It has no per-instance field or
     * setter, so every instance reports the same value.
     */
    public static final Color TACTICS_BACK_COLOR = new Color(69, 162, 255);

    /**
     * Initial buyFillBackgroundColour.
     */
    private static final Color LIGHT_BLUE = new Color(160, 240, 240);

    /**
     * Initial worseFillHighlightBackColour.
     */
    private static final Color LIGHT_YELLOW = new Color(255, 190, 40);

    /**
     * Initial sellFillBackgroundColour.
     */
    private static final Color LIGHT_RED = new Color(255, 100, 100);

    /**
     * Initial betterFillHighlightBackColour.
     */
    private static final Color LIGHT_GREEN = new Color(17, 255, 170);

    /**
     * Shared by CANCEL_EVENT_BG_COLOUR and orderIdStrategyBackColour.
     */
    private static final Color LIGHT_GREY = new Color(192, 192, 192);

    /**
     * Start value of the filled, part-filled and completed backgrounds. AMEND_EVENT_BG_COLOUR and
     * two DEFAULT_* constants also point to it, so editing this one value changes all of them.
     */
    public static final Color DARK_GREEN = new Color(57, 146, 8);

    /**
     * Start value of the cancel and balance-cancelled backgrounds, and the source of
     * DEFAULT_BALANCE_CANCELLED_ROW_BACKGROUND_COLOR.
     */
    public static final Color DARK_BLUE = new Color(77, 113, 165);

    /**
     * The wholesale pair is private and is read only through the static getWholesaleFGColour and
     * getWholesaleBGColour. No setter exists, so the pair is the same for every instance.
     */
    private static final Color WHOLESALE_FG_COLOUR = Color.WHITE;

    private static final Color WHOLESALE_BG_COLOUR = new Color(0, 153, 153);

    /**
     * The notification pair is returned by instance getters but is never copied into a field, so
     * every instance gives the same result and no setting can change it.
     */
    private static final Color NOTIFICATION_ORDER_FORE_COLOUR = Color.WHITE;

    private static final Color NOTIFICATION_ORDER_BACK_COLOUR = new Color(112, 48, 160);

    /**
     * The amend-event and cancel-event pairs are public constants that other classes can read
     * without an instance. The amend background is the same object as DARK_GREEN.
     */
    public static final Color AMEND_EVENT_FG_COLOUR = Color.WHITE;

    public static final Color AMEND_EVENT_BG_COLOUR = DARK_GREEN;

    public static final Color CANCEL_EVENT_FG_COLOUR = Color.BLACK;
    
    public static final Color CANCEL_EVENT_BG_COLOUR = LIGHT_GREY;

    /**
     * Fallbacks returned by the matching getters when a field is null. Each equals that field's
     * initializer, so a null field reads the same as a fresh instance. For example,
     * setSubmittingForegroundColor(null) followed by getSubmittingForegroundColor() yields
     * Color.BLACK.
     */
    private static final Color DEFAULT_SUBMITTING_FOREGROUND_COLOR = Color.BLACK;
    private static final Color DEFAULT_DEALING_FOREGROUND_COLOR = Color.BLACK;
    private static final Color DEFAULT_COMPLETED_FOREGROUND_COLOR = Color.WHITE;
    private static final Color DEFAULT_INACTIVE_ROW_FOREGROUND_COLOR = Color.BLACK;
    private static final Color DEFAULT_SUBMITTING_BACKGROUND_COLOR = Color.ORANGE;
    private static final Color DEFAULT_DEALING_BACKGROUND_COLOR = Color.WHITE;
    private static final Color DEFAULT_COMPLETED_BACKGROUND_COLOR = DARK_GREEN;
    private static final Color DEFAULT_INACTIVE_ROW_BACKGROUND_COLOR = Color.WHITE;
    
    /**
     * Public fallbacks for the part-filled, balance-cancelled and sent getters. Like the private
     * ones, each matches its field's initializer; for example, part-filled gives DARK_GREEN behind
     * white text.
     */
    public static final Color DEFAULT_PART_FILLED_ROW_BACKGROUND_COLOR = DARK_GREEN;
    public static final Color DEFAULT_PART_FILLED_ROW_FOREGROUND_COLOR = Color.WHITE;

    public static final Color DEFAULT_BALANCE_CANCELLED_ROW_BACKGROUND_COLOR = DARK_BLUE;
    public static final Color DEFAULT_BALANCE_CANCELLED_ROW_FOREGROUND_COLOR = Color.WHITE;

    public static final Color DEFAULT_SENT_ROW_BACKGROUND_COLOR = Color.WHITE;
    public static final Color DEFAULT_SENT_ROW_FOREGROUND_COLOR = Color.BLACK;
    
    /**
     * White-on-red pair for unbalanced combos, public so it can be read without an instance.
     */
    public static final Color COMBO_UN_BALANCED_FOREGROUND_COLOR = Color.WHITE;
    public static final Color COMBO_UN_BALANCED_BACKGROUND_COLOR = Color.RED;

    /**
     * Like the other boolean flags below, this starts false in a bare instance. The static presets
     * set it and most of the others explicitly.
     */
    private boolean isShadowSelectedEnabled;

    private boolean isFillColourEnabled;

    private boolean isFillHighlightEnabled;

    private boolean isMaturityColorEnabled;

    /**
     * Toggles the selection border, whose two colours are blotterSelectionBorderColour and
     * blotterSelectionBorderColour2.
     */
    private boolean isBlotterSelectionBorderEnabled;

    private boolean isBlotterGridLinesEnabled;

    private boolean isBlotterAmendPanelEnabled;

    private boolean isInboxPanelEnabled;

    private boolean isClientOrderPanelEnabled;

    private boolean isDoubleClickAcknowledgeEnabled;

    private boolean isHitRemainderButtonEnabled;

    /**
     * Blotter-wide background, kept apart from the highlight/lowlight and buy/sell pairs further
     * down.
     */
    private Color blotterBackgroundColour = Color.WHITE;

    /**
     * Outer border colour. Its inner counterpart, blotterSelectionBorderColour2, is reached only
     * through the ...InnerColour accessors.
     */
    private Color blotterSelectionBorderColour = Color.WHITE;

    private Color blotterSelectionBorderColour2 = Color.BLACK;

    /**
     * Buy-side fill pair. The sell-side pair that follows differs only in its light red
     * background.
     */
    private Color buyFillBackgroundColour = LIGHT_BLUE;

    private Color buyFillForegroundColour = Color.BLACK;

    private Color sellFillBackgroundColour = LIGHT_RED;

    private Color sellFillForegroundColour = Color.BLACK;

    /**
     * Better and worse fill highlight pairs. Both use black text; better sits on light green and
     * worse on light yellow.
     */
    private Color betterFillHighlightForeColour = Color.BLACK;

    private Color betterFillHighlightBackColour = LIGHT_GREEN;

    private Color worseFillHighlightForeColour = Color.BLACK;

    private Color worseFillHighlightBackColour = LIGHT_YELLOW;

    /**
     * Three per-column colour toggles. Each has its own foreground/background pair declared just
     * below.
     */
    private boolean validityColorEnabled;

    private boolean quantityColorEnabled;

    private boolean instructionColorEnabled;

    /**
     * Zero in a bare instance and in all three presets, since none of them sets it. The setter
     * accepts any int, negative included.
     */
    private int volumeColorThreshold;

    private Color validityForegroundColor = Color.BLACK;

    private Color validityBackgroundColor = Color.YELLOW;

    private Color quantityForegroundColor = Color.BLACK;

    private Color quantityBackgroundColor = Color.GREEN;

    private Color instructionForegroundColor = Color.WHITE;

    private Color instructionBackgroundColor = Color.RED;

    /**
     * Highlight and lowlight pairs: a black versus dark grey background, both with white text.
     */
    private Color blotterBackgroundHighlightColor = Color.BLACK;

    private Color blotterBackgroundLowlightColor = GREY;

    private Color blotterForegroundHighlightColor = Color.WHITE;

    private Color blotterForegroundLowlightColor = Color.WHITE;

    /**
     * Side colours: blue text for buys and red text for sells, both on white.
     */
    private Color blotterBuyForegroundColor = Color.BLUE;

    private Color blotterBuyBackgroundColor = Color.WHITE;

    private Color blotterSellForegroundColor = Color.RED;

    private Color blotterSellBackgroundColor = Color.WHITE;

    /**
     * Per-state row foregrounds; the matching backgrounds start at cancelBackgroundColor. The
     * cancel, filled, reject, open, average and pending getters return the stored value as is,
     * null included. The balance-cancelled, part-filled, sent, inactive, submitting, dealing and
     * completed getters substitute a DEFAULT_* constant for null.
     */
    private Color cancelForegroundColor = Color.WHITE;

    private Color balanceCancelledForegroundColor = Color.WHITE;

    private Color filledForegroundColor = Color.WHITE;

    private Color partFilledForegroundColor = Color.WHITE;

    private Color rejectForegroundColor = Color.WHITE;

    private Color openForegroundColor = Color.BLACK;

    private Color averageForegroundColor = Color.WHITE;

    private Color sentForegroundColor = Color.BLACK;

    private Color pendingRowForegroundColor = Color.BLACK;
    
    private Color inactiveRowForegroundColor = Color.BLACK;

    private Color cancelBackgroundColor = DARK_BLUE;

    private Color balanceCancelledBackgroundColor = DARK_BLUE;

    private Color filledBackgroundColor = DARK_GREEN;

    private Color partFilledBackgroundColor = DARK_GREEN;

    /**
     * The only state background built from a literal RGB value instead of a named constant, so
     * there is no constant to reuse for it.
     */
    private Color rejectBackgroundColor = new Color(231, 77, 49);

    private Color openBackgroundColor = Color.WHITE;

    private Color averageBackgroundColor = Color.ORANGE;

    private Color sentBackgroundColor = Color.WHITE;

    /**
     * Pending rows start black on yellow. Neither pending getter has a null fallback.
     */
    private Color pendingRowBackgroundColor = Color.YELLOW;
    
    private Color inactiveRowBackgroundColor = Color.WHITE;

    /**
     * Workflow-state pairs. Their initializers equal the DEFAULT_* constants that their getters
     * fall back to.
     */
    private Color submittingForegroundColor = Color.BLACK;

    private Color dealingForegroundColor = Color.BLACK;

    private Color completedForegroundColor = Color.WHITE;

    private Color submittingBackgroundColor = Color.ORANGE;

    private Color dealingBackgroundColor = Color.WHITE;

    private Color completedBackgroundColor = DARK_GREEN;

    /**
     * Header and filter pairs. Both backgrounds start at HEADER_BACKGROUND_DEFAULT, and the text
     * starts black for the header and red for the filter.
     */
    private Color headerForegroundColor = Color.BLACK;

    private Color headerBackgroundColor = HEADER_BACKGROUND_DEFAULT;

    private Color filterForegroundColor = Color.RED;

    private Color filterBackgroundColor = HEADER_BACKGROUND_DEFAULT;

    /**
     * The only configurable part of order-id colouring, because the colours that follow are final.
     */
    private boolean orderIdColourEnabled;

    /**
     * Order-id colour pairs are final and have getters only, so they cannot be changed after
     * construction. As non-transient fields they are still written to and read from the serialized
     * form.
     */
    private final Color orderIdOutrightBackColour = Color.white;

    private final Color orderIdOutrightForeColour = Color.black;
    
    private final Color orderIdStrategyBackColour = LIGHT_GREY;

    private final Color orderIdStrategyForeColour = Color.black;
    
    private final Color orderIdParentBackColour = new Color(194, 118, 156);
    
    private final Color orderIdParentForeColour = Color.black;
    
    /**
     * Bulk pair. Its getters add a null guard that rebuilds these exact RGB values.
     */
    private final Color orderIdBulkBackColour = new Color(255, 125, 0);
    
    private final Color orderIdBulkForeColour = new Color(0,0,0);

    private final Color orderIdChildBackColour = new Color(0,255,255);

    private final Color orderIdChildForeColour = Color.black;

    /**
     * Starts as RowColoringMode.NONE, and none of the three presets changes it.
     */
    private RowColoringMode coloringMode = RowColoringMode.NONE;

    /**
     * Explicitly false. Only getDefaultSettings sets it, and also to false.
     */
    private boolean parentColorsEnabled = false;

    /**
     * Null until setSortedColumn is called. The presets leave it null, and the setter does not
     * check the name.
     */
    private String sortedColumn;

    /**
     * Default constructor.
     */
    @Deprecated
    public OrderTreeViewerSettings() {
    }

    public boolean isFillColourEnabled() {
        return isFillColourEnabled;
    }

    public void setFillColourEnabled(final boolean isFillColourEnabled) {
	    this.isFillColourEnabled = isFillColourEnabled;
    }

    public boolean isFillHighlightEnabled() {
        return isFillHighlightEnabled;
    }

    public void setFillHighlightEnabled(final boolean isFillHighlightEnabled) {
	    this.isFillHighlightEnabled = isFillHighlightEnabled;
    }

    public boolean isMaturityColorEnabled() {
        return isMaturityColorEnabled;
    }

    public void setMaturityColorEnabled(final boolean isMaturityColorEnabled) {
	    this.isMaturityColorEnabled = isMaturityColorEnabled;
    }

    public Color getBuyFillBackgroundColour() {
        return buyFillBackgroundColour;
    }

    public void setBuyFillBackgroundColour(final Color buyFillBackgroundColour) {
        this.buyFillBackgroundColour = buyFillBackgroundColour;
    }

    public Color getSellFillBackgroundColour() {
        return sellFillBackgroundColour;
    }

    public void setSellFillBackgroundColour(final Color sellFillBackgroundColour) {
        this.sellFillBackgroundColour = sellFillBackgroundColour;
    }

    public Color getBetterFillHighlightForeColour() {
        return betterFillHighlightForeColour;
    }

    public void setBetterFillHighlightForeColour(final Color bestFillHighlightForeColour) {
        this.betterFillHighlightForeColour = bestFillHighlightForeColour;
    }

    /**
     * Reads worseFillHighlightForeColour. Its setter is setWorseFillHighlightForeColour, so the
     * get and set names do not match.
     */
    public Color getWorstFillHighlightForeColour() {
        return worseFillHighlightForeColour;
    }

    /**
     * Stores into worseFillHighlightForeColour, the field returned by
     * getWorstFillHighlightForeColour.
     */
    public void setWorseFillHighlightForeColour(final Color worstFillHighlightForeColour) {
        this.worseFillHighlightForeColour = worstFillHighlightForeColour;
    }

    public boolean isValidityColorEnabled() {
        return validityColorEnabled;
    }

    public void setValidityColorEnabled(boolean validityColorEnabled) {
	    this.validityColorEnabled = validityColorEnabled;
    }

    public boolean isQuantityColorEnabled() {
        return quantityColorEnabled;
    }

    public void setQuantityColorEnabled(boolean quantityColorEnabled) {
	    this.quantityColorEnabled = quantityColorEnabled;
    }

    public boolean isInstructionColorEnabled() {
        return instructionColorEnabled;
    }

    public void setInstructionColorEnabled(boolean instructionColorEnabled) {
	    this.instructionColorEnabled = instructionColorEnabled;
    }

    public int getVolumeColorThreshold() {
        return volumeColorThreshold;
    }

    public void setVolumeColorThreshold(int volumeColorThreshold) {
	    this.volumeColorThreshold = volumeColorThreshold;
    }

    public Color getValidityForegroundColor() {
        return validityForegroundColor;
    }

    public void setValidityForegroundColor(Color validityForegroundColor) {
	    this.validityForegroundColor = validityForegroundColor;
    }

    public Color getValidityBackgroundColor() {
        return validityBackgroundColor;
    }

    public void setValidityBackgroundColor(Color validityBackgroundColor) {
        this.validityBackgroundColor = validityBackgroundColor;
    }

    public Color getQuantityForegroundColor() {
        return quantityForegroundColor;
    }

    public void setQuantityForegroundColor(Color quantityForegroundColor) {
        this.quantityForegroundColor = quantityForegroundColor;
    }

    public Color getQuantityBackgroundColor() {
        return quantityBackgroundColor;
    }

    public void setQuantityBackgroundColor(Color quantityBackgroundColor) {
	    this.quantityBackgroundColor = quantityBackgroundColor;
    }

    public Color getInstructionForegroundColor() {
        return instructionForegroundColor;
    }

    public void setInstructionForegroundColor(Color instructionForegroundColor) {
	    this.instructionForegroundColor = instructionForegroundColor;
    }

    public Color getInstructionBackgroundColor() {
        return instructionBackgroundColor;
    }

    public void setInstructionBackgroundColor(Color instructionBackgroundColor) {
	    this.instructionBackgroundColor = instructionBackgroundColor;
    }

    public Color getBlotterBackgroundHighlightColor() {
        return blotterBackgroundHighlightColor;
    }

    public void setBlotterBackgroundHighlightColor(Color blotterBackgroundHighlightColor) {
	    this.blotterBackgroundHighlightColor = blotterBackgroundHighlightColor;
    }

    public Color getBlotterBackgroundLowlightColor() {
        return blotterBackgroundLowlightColor;
    }

    public void setBlotterBackgroundLowlightColor(Color blotterBackgroundLowlightColor) {
	    this.blotterBackgroundLowlightColor = blotterBackgroundLowlightColor;
    }

    public Color getBlotterForegroundHighlightColor() {
        return blotterForegroundHighlightColor;
    }

    public void setBlotterForegroundHighlightColor(Color blotterForegroundHighlightColor) {
	    this.blotterForegroundHighlightColor = blotterForegroundHighlightColor;
    }

    public Color getBlotterForegroundLowlightColor() {
        return blotterForegroundLowlightColor;
    }

    public void setBlotterForegroundLowlightColor(Color blotterForegroundLowlightColor) {
	    this.blotterForegroundLowlightColor = blotterForegroundLowlightColor;
    }

    public Color getBlotterBuyForegroundColor() {
        return blotterBuyForegroundColor;
    }

    public void setBlotterBuyForegroundColor(Color blotterBuyForegroundColor) {
	    this.blotterBuyForegroundColor = blotterBuyForegroundColor;
    }

    public Color getBlotterBuyBackgroundColor() {
        return blotterBuyBackgroundColor;
    }

    public void setBlotterBuyBackgroundColor(Color blotterBuyBackgroundColor) {
	    this.blotterBuyBackgroundColor = blotterBuyBackgroundColor;
    }

    public Color getBlotterSellForegroundColor() {
        return blotterSellForegroundColor;
    }

    public void setBlotterSellForegroundColor(Color blotterSellForegroundColor) {
	    this.blotterSellForegroundColor = blotterSellForegroundColor;
    }

    public Color getBlotterSellBackgroundColor() {
        return blotterSellBackgroundColor;
    }

    public void setBlotterSellBackgroundColor(Color blotterSellBackgroundColor) {
	    this.blotterSellBackgroundColor = blotterSellBackgroundColor;
    }

    public Color getCancelForegroundColor() {
        return cancelForegroundColor;
    }

    public void setCancelForegroundColor(Color cancelForegroundColor) {
	    this.cancelForegroundColor = cancelForegroundColor;
    }

    public Color getFilledForegroundColor() {
        return filledForegroundColor;
    }

    public void setFilledForegroundColor(Color filledForegroundColor) {
	    this.filledForegroundColor = filledForegroundColor;
    }

    public Color getRejectForegroundColor() {
        return rejectForegroundColor;
    }

    public void setRejectForegroundColor(Color rejectForegroundColor) {
	    this.rejectForegroundColor = rejectForegroundColor;
    }

    public Color getOpenForegroundColor() {
        return openForegroundColor;
    }

    public void setOpenForegroundColor(Color openForegroundColor) {
	    this.openForegroundColor = openForegroundColor;
    }

    public Color getAverageForegroundColor() {
        return averageForegroundColor;
    }

    public void setAverageForegroundColor(Color averageForegroundColor) {
	    this.averageForegroundColor = averageForegroundColor;
    }

    public Color getCancelBackgroundColor() {
        return cancelBackgroundColor;
    }

    public void setCancelBackgroundColor(Color cancelBackgroundColor) {
	    this.cancelBackgroundColor = cancelBackgroundColor;
    }

    public Color getFilledBackgroundColor() {
        return filledBackgroundColor;
    }

    public void setFilledBackgroundColor(Color filledBackgroundColor) {
	    this.filledBackgroundColor = filledBackgroundColor;
    }

    public Color getRejectBackgroundColor() {
        return rejectBackgroundColor;
    }

    public void setRejectBackgroundColor(Color rejectBackgroundColor) {
	    this.rejectBackgroundColor = rejectBackgroundColor;
    }

    public Color getOpenBackgroundColor() {
        return openBackgroundColor;
    }

    public void setOpenBackgroundColor(Color openBackgroundColor) {
	    this.openBackgroundColor = openBackgroundColor;
    }

    public Color getAverageBackgroundColor() {
        return averageBackgroundColor;
    }

    public void setAverageBackgroundColor(Color averageBackgroundColor) {
	    this.averageBackgroundColor = averageBackgroundColor;
    }

    /**
     * May return null if setColoringMode(null) was called, because neither accessor checks for it.
     */
    public RowColoringMode getColoringMode() {
        return coloringMode;
    }

    public void setColoringMode(RowColoringMode coloringMode) {
	    this.coloringMode = coloringMode;
    }

    public void setBuyFillForegroundColour(Color buyFillForegroundColour) {
        this.buyFillForegroundColour = buyFillForegroundColour;
    }

    public Color getBuyFillForegroundColour() {
        return buyFillForegroundColour;
    }

    public void setSellFillForegroundColour(Color sellFillForegroundColour) {
        this.sellFillForegroundColour = sellFillForegroundColour;
    }

    public Color getSellFillForegroundColour() {
        return sellFillForegroundColour;
    }

    public void setBetterFillHighlightBackColour(Color betterFillHighlightBackColour) {
        this.betterFillHighlightBackColour = betterFillHighlightBackColour;
    }

    public Color getBetterFillHighlightBackColour() {
        return betterFillHighlightBackColour;
    }

    public void setWorseFillHighlightBackColour(Color worseFillHighlightBackColour) {
        this.worseFillHighlightBackColour = worseFillHighlightBackColour;
    }

    public Color getWorseFillHighlightBackColour() {
        return worseFillHighlightBackColour;
    }

    public void setBlotterBackgroundColour(Color blotterBackgroundColour) {
        this.blotterBackgroundColour = blotterBackgroundColour;
    }

    public Color getBlotterBackgroundColour() {
        return blotterBackgroundColour;
    }

    public void setHeaderForegroundColor(Color headerForegroundColor) {
        this.headerForegroundColor = headerForegroundColor;
    }

    public Color getHeaderForegroundColor() {
        return headerForegroundColor;
    }

    public void setHeaderBackgroundColor(Color headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }

    public Color getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public void setFilterForegroundColor(Color filterForegroundColor) {
        this.filterForegroundColor = filterForegroundColor;
    }

    public Color getFilterForegroundColor() {
        return filterForegroundColor;
    }

    public void setFilterBackgroundColor(Color filterBackgroundColor) {
        this.filterBackgroundColor = filterBackgroundColor;
    }

    public Color getFilterBackgroundColor() {
        return filterBackgroundColor;
    }

    public void setBlotterSelectionBorderEnabled(boolean isBlotterSelectionBorderEnabled) {
        this.isBlotterSelectionBorderEnabled = isBlotterSelectionBorderEnabled;
    }

    public boolean isBlotterSelectionBorderEnabled() {
        return isBlotterSelectionBorderEnabled;
    }

    public void setBlotterSelectionBorderColour(Color blotterSelectionBorderColour) {
	    this.blotterSelectionBorderColour = blotterSelectionBorderColour;
    }

    public Color getBlotterSelectionBorderColour() {
        return blotterSelectionBorderColour;
    }

    /**
     * Writes blotterSelectionBorderColour2. This method and the getter below are the field's only
     * accessors.
     */
    public void setBlotterSelectionBorderInnerColour(Color blotterSelectionBorderColour2) {
	    this.blotterSelectionBorderColour2 = blotterSelectionBorderColour2;
    }

    public Color getBlotterSelectionBorderInnerColour() {
        return blotterSelectionBorderColour2;
    }

    public void setBlotterGridLinesEnabled(boolean isBlotterGridLinesEnabled) {
        this.isBlotterGridLinesEnabled = isBlotterGridLinesEnabled;
    }

    public boolean isBlotterGridLinesEnabled() {
        return isBlotterGridLinesEnabled;
    }
    
    public void setOrderIdColourEnabled(boolean orderIdColourEnabled) {
        this.orderIdColourEnabled = orderIdColourEnabled;
    }

    public boolean isOrderIdColourEnabled() {
        return orderIdColourEnabled;
    }

    /**
     * Like the other order-id getters without a guard, this returns the final field directly.
     */
    public Color getOrderIdChildBackColour() {
        return orderIdChildBackColour;
    }

    public Color getOrderIdChildForeColour() {
        return orderIdChildForeColour;
    }
    	
    public Color getOrderIdOutrightBackColour() {
    	return orderIdOutrightBackColour;
    }
    
    public Color getOrderIdOutrightForeColour() {
    	return orderIdOutrightForeColour;
    }
    
    public Color getOrderIdParentBackColour() {
    	return orderIdParentBackColour;
    }

    public Color getOrderIdParentForeColour() {
    	return orderIdParentForeColour;
    }

    /**
     * The field is final and initialized, yet it can still be null after deserialization from a
     * stream that lacked it, since Java serialization does not run field initializers. In that
     * case a new Color with the same RGB is built on each call.
     */
    public Color getOrderIdBulkBackColour() {
    	if (orderIdBulkBackColour == null)
    		return new Color(255, 125, 0); 
    	return orderIdBulkBackColour;
    }

    /**
     * Same guard as the bulk background. The fallback RGB 0,0,0 has the same value as Color.BLACK.
     */
    public Color getOrderIdBulkForeColour() {
    	if (orderIdBulkForeColour == null)
    		return new Color(0,0,0); 
    	return orderIdBulkForeColour;
    }

    public Color getOrderIdStrategyBackColour() { 	
    	return orderIdStrategyBackColour; 
    } 
    
    public Color getOrderIdStrategyForeColour() { 
    	return orderIdStrategyForeColour; 
    } 

    public void setShadowSelectedEnabled(boolean isShadowSelectedEnabled) {
        this.isShadowSelectedEnabled = isShadowSelectedEnabled;
    }

    public boolean isShadowSelectedEnabled() {
        return isShadowSelectedEnabled;
    }

	/**
	 * Static and independent of instance state; it always returns TACTICS_BACK_COLOR.
	 */
	public static Color getTacticsbackcolor() {
		return TACTICS_BACK_COLOR;
	}

	/**
	 * Static access to a private constant. The wholesale colours cannot be set per instance.
	 */
	public static Color getWholesaleFGColour() {
		return WHOLESALE_FG_COLOUR;
	}

	public static Color getWholesaleBGColour() {
		return WHOLESALE_BG_COLOUR;
	}
	
	public void setBlotterAmendPanelEnabled(boolean isBlotterAmendPanelEnabled) {
        this.isBlotterAmendPanelEnabled = isBlotterAmendPanelEnabled;
    }
	
	public boolean isBlotterAmendPanelEnabled() {
    	return isBlotterAmendPanelEnabled;
    }

    public boolean isInboxPanelEnabled() {
        return isInboxPanelEnabled;
    }
    
    public void setInboxPanelEnabled(boolean isInboxPanelEnabled) {
    	this.isInboxPanelEnabled = isInboxPanelEnabled;
    }

    public boolean isDoubleClickAcknowledgeEnabled() {
        return isDoubleClickAcknowledgeEnabled;
    }

    public void setDoubleClickAcknowledgeEnabled(boolean isDoubleClickAcknowledgeEnabled) {
        this.isDoubleClickAcknowledgeEnabled = isDoubleClickAcknowledgeEnabled;
    }
    
   public boolean isHitRemainderButtonEnabled() {
       return isHitRemainderButtonEnabled;
   }

   public void setHitRemainderButtonEnabled(boolean isHitRemainderButtonEnabled) {
       this.isHitRemainderButtonEnabled = isHitRemainderButtonEnabled;
   }
    

    public boolean isClientOrderPanelEnabled() {
        return isClientOrderPanelEnabled;
    }
    
    /**
     * Stores the name as given, null included, with no check against any column list.
     */
    public void setSortedColumn(String col){
    	this.sortedColumn = col;
    }
    
    public String getSortedColumn(){
    	return sortedColumn;
    }

    public void setClientOrderPanelEnabled(boolean isClientOrderPanelEnabled) {
        this.isClientOrderPanelEnabled = isClientOrderPanelEnabled;
    }
    
    public void setPendingRowForegroundColor(Color pendingRowForegroundColor) {
	    this.pendingRowForegroundColor = pendingRowForegroundColor;
    }
    
    public Color getPendingRowForegroundColor() {
        return pendingRowForegroundColor;
    }
    
    public void setPendingRowBackgroundColor(Color pendingRowBackgroundColor) {
	    this.pendingRowBackgroundColor = pendingRowBackgroundColor;
    }
    
    public Color getPendingRowBackgroundColor() {
        return pendingRowBackgroundColor;
    }
    
    public void setInactiveRowForegroundColor(Color inactiveRowForegroundColor) {
	    this.inactiveRowForegroundColor = inactiveRowForegroundColor;
    }
    
    /**
     * Returns DEFAULT_INACTIVE_ROW_FOREGROUND_COLOR when the field is null, so callers get a
     * non-null colour even after setInactiveRowForegroundColor(null).
     */
    public Color getInactiveRowForegroundColor() {
    	if (inactiveRowForegroundColor == null)
    		return DEFAULT_INACTIVE_ROW_FOREGROUND_COLOR;
        return inactiveRowForegroundColor;
    }
    
    public void setInactiveRowBackgroundColor(Color inactiveRowBackgroundColor) {
	    this.inactiveRowBackgroundColor = inactiveRowBackgroundColor;
    }
    
    public Color getInactiveRowBackgroundColor() {
    	if (inactiveRowBackgroundColor == null)
    		return DEFAULT_INACTIVE_ROW_BACKGROUND_COLOR;
        return inactiveRowBackgroundColor;
    }
    
    public void setSubmittingForegroundColor(Color submittingForegroundColor) {
	    this.submittingForegroundColor = submittingForegroundColor;
    }
    
    /**
     * Null fallback to DEFAULT_SUBMITTING_FOREGROUND_COLOR (black), the same value the field
     * starts with.
     */
    public Color getSubmittingForegroundColor() {
    	if (submittingForegroundColor == null)
    		return DEFAULT_SUBMITTING_FOREGROUND_COLOR;
        return submittingForegroundColor;
    }
    
    public void setDealingForegroundColor(Color dealingForegroundColor) {
	    this.dealingForegroundColor = dealingForegroundColor;
    }
    
    public Color getDealingForegroundColor() {
    	if (dealingForegroundColor == null)
    		return DEFAULT_DEALING_FOREGROUND_COLOR;
        return dealingForegroundColor;
    }
    
    public void setCompletedForegroundColor(Color completedForegroundColor) {
	    this.completedForegroundColor = completedForegroundColor;
    }
    
    public Color getCompletedForegroundColor() {
    	if (completedForegroundColor == null)
    		return DEFAULT_COMPLETED_FOREGROUND_COLOR;
        return completedForegroundColor;
    }

    public void setSubmittingBackgroundColor(Color submittingBackgroundColor) {
	    this.submittingBackgroundColor = submittingBackgroundColor;
    }
    
    /**
     * Null fallback to DEFAULT_SUBMITTING_BACKGROUND_COLOR (orange), matching the initializer.
     */
    public Color getSubmittingBackgroundColor() {
    	if (submittingBackgroundColor == null)
    		return DEFAULT_SUBMITTING_BACKGROUND_COLOR;
        return submittingBackgroundColor;
    }
    
    public void setDealingBackgroundColor(Color dealingBackgroundColor) {
	    this.dealingBackgroundColor = dealingBackgroundColor;
    }
    
    public Color getDealingBackgroundColor() {
    	if (dealingBackgroundColor == null)
    		return DEFAULT_DEALING_BACKGROUND_COLOR;
        return dealingBackgroundColor;
    }
    
    public void setCompletedBackgroundColor(Color completedBackgroundColor) {
	    this.completedBackgroundColor = completedBackgroundColor;
    }
    
    /**
     * Null fallback to DEFAULT_COMPLETED_BACKGROUND_COLOR, which is DARK_GREEN, the same object as
     * the field's start value.
     */
    public Color getCompletedBackgroundColor() {
    	if (completedBackgroundColor == null)
    		return DEFAULT_COMPLETED_BACKGROUND_COLOR;
        return completedBackgroundColor;
    }
    
    public void setParentColorsEnabled(boolean parentColorsEnabled) {
	    this.parentColorsEnabled = parentColorsEnabled;
    }
   
	/**
	 * An instance method that always returns the class constant, because no field holds a
	 * per-instance value.
	 */
	public Color getNotificationOrderBackColour() {
		return NOTIFICATION_ORDER_BACK_COLOUR;
	}

	public Color getNotificationOrderForeColour() {
		return NOTIFICATION_ORDER_FORE_COLOUR;
	}
	    
    public boolean isParentColorsEnabled() {
    	return parentColorsEnabled;
    }

	/**
	 * Null fallback to the public DEFAULT_BALANCE_CANCELLED_ROW_FOREGROUND_COLOR (white).
	 */
	public Color getBalanceCancelledForegroundColor() {
		if (balanceCancelledForegroundColor == null)
			return DEFAULT_BALANCE_CANCELLED_ROW_FOREGROUND_COLOR;
		return balanceCancelledForegroundColor;
	}

	public Color getPartFilledForegroundColor() {
		if (partFilledForegroundColor == null)
			return DEFAULT_PART_FILLED_ROW_FOREGROUND_COLOR;
		return partFilledForegroundColor;
	}

	public Color getSentForegroundColor() {
		if (sentForegroundColor == null)
			return DEFAULT_SENT_ROW_FOREGROUND_COLOR;
		return sentForegroundColor;
	}
	
	/**
	 * Null fallback to DEFAULT_BALANCE_CANCELLED_ROW_BACKGROUND_COLOR, which is DARK_BLUE.
	 */
	public Color getBalanceCancelledBackgroundColor() {
		if (balanceCancelledBackgroundColor == null)
			return DEFAULT_BALANCE_CANCELLED_ROW_BACKGROUND_COLOR;
		return balanceCancelledBackgroundColor;
	}

	public Color getPartFilledBackgroundColor() {
		if (partFilledBackgroundColor == null)
			return DEFAULT_PART_FILLED_ROW_BACKGROUND_COLOR;
		return partFilledBackgroundColor;
	}

	public Color getSentBackgroundColor() {
		if (sentBackgroundColor == null)
			return DEFAULT_SENT_ROW_BACKGROUND_COLOR;
		return sentBackgroundColor;
	}

	/**
	 * The setters in this group accept null. The paired getter then reports the DEFAULT_* constant
	 * rather than null.
	 */
	public void setBalanceCancelledForegroundColor(
			Color balanceCancelledForegroundColor) {
		this.balanceCancelledForegroundColor = balanceCancelledForegroundColor;
	}

	public void setPartFilledForegroundColor(Color partFilledForegroundColor) {
		this.partFilledForegroundColor = partFilledForegroundColor;
	}

	public void setSentForegroundColor(Color sentForegroundColor) {
		this.sentForegroundColor = sentForegroundColor;
	}

	public void setBalanceCancelledBackgroundColor(
			Color balanceCancelledBackgroundColor) {
		this.balanceCancelledBackgroundColor = balanceCancelledBackgroundColor;
	}

	public void setPartFilledBackgroundColor(Color partFilledBackgroundColor) {
		this.partFilledBackgroundColor = partFilledBackgroundColor;
	}

	public void setSentBackgroundColor(Color sentBackgroundColor) {
		this.sentBackgroundColor = sentBackgroundColor;
	}

	
	/**
	 * Builds a new instance on each call, so callers can change it without affecting anyone else.
	 * Compared with the inbox and archive presets, it turns on the amend panel and the
	 * hit-remainder button and leaves the inbox panel off.
	 */
	public static OrderTreeViewerSettings getDefaultSettings() {
		OrderTreeViewerSettings orderTreeViewerSettings = new OrderTreeViewerSettings();
		
        // Each call writes one independent field, so the order of these calls does not matter.
        orderTreeViewerSettings.setShadowSelectedEnabled(true);
        orderTreeViewerSettings.setFillColourEnabled(false);
        orderTreeViewerSettings.setFillHighlightEnabled(true);
        orderTreeViewerSettings.setMaturityColorEnabled(true);
        orderTreeViewerSettings.setBlotterSelectionBorderEnabled(false);
        orderTreeViewerSettings.setBlotterGridLinesEnabled(true);
        orderTreeViewerSettings.setBlotterAmendPanelEnabled(true);
        orderTreeViewerSettings.setValidityColorEnabled(false);
        orderTreeViewerSettings.setQuantityColorEnabled(false);
        orderTreeViewerSettings.setInstructionColorEnabled(false);	
        orderTreeViewerSettings.setOrderIdColourEnabled(true);
        orderTreeViewerSettings.setInboxPanelEnabled(false);
        orderTreeViewerSettings.setClientOrderPanelEnabled(false);
        // Matches the field initializer. The other two presets rely on that initializer instead of
        // setting the flag.
        orderTreeViewerSettings.setParentColorsEnabled(false);
        orderTreeViewerSettings.setDoubleClickAcknowledgeEnabled(false);
        orderTreeViewerSettings.setHitRemainderButtonEnabled(true);
		return orderTreeViewerSettings;
	}

	/**
	 * Differs from getDefaultSettings in three flags: the amend panel is off, the inbox panel is
	 * on and the hit-remainder button is off. parentColorsEnabled keeps its initial false.
	 */
	public static OrderTreeViewerSettings getInBoxSettings() {
		OrderTreeViewerSettings orderTreeViewerSettings = new OrderTreeViewerSettings();

        orderTreeViewerSettings.setShadowSelectedEnabled(true);
        orderTreeViewerSettings.setFillColourEnabled(false);
        orderTreeViewerSettings.setFillHighlightEnabled(true);
        orderTreeViewerSettings.setMaturityColorEnabled(true);
        orderTreeViewerSettings.setBlotterSelectionBorderEnabled(false);
        orderTreeViewerSettings.setBlotterGridLinesEnabled(true);
        orderTreeViewerSettings.setBlotterAmendPanelEnabled(false);
        orderTreeViewerSettings.setValidityColorEnabled(false);
        orderTreeViewerSettings.setQuantityColorEnabled(false);
        orderTreeViewerSettings.setInstructionColorEnabled(false);	
        orderTreeViewerSettings.setOrderIdColourEnabled(true);
        // This is the only preset that enables the inbox panel.
        orderTreeViewerSettings.setInboxPanelEnabled(true);
        orderTreeViewerSettings.setClientOrderPanelEnabled(false);
        orderTreeViewerSettings.setDoubleClickAcknowledgeEnabled(false);
        orderTreeViewerSettings.setHitRemainderButtonEnabled(false);
		return orderTreeViewerSettings;
	}


	/**
	 * The same as getInBoxSettings except that the inbox panel is off. In other words, it is the
	 * default preset with the amend panel and the hit-remainder button switched off.
	 */
	public static OrderTreeViewerSettings getArchiveTabSettings() {
		OrderTreeViewerSettings orderTreeViewerSettings = new OrderTreeViewerSettings();

        orderTreeViewerSettings.setShadowSelectedEnabled(true);
        orderTreeViewerSettings.setFillColourEnabled(false);
        orderTreeViewerSettings.setFillHighlightEnabled(true);
        orderTreeViewerSettings.setMaturityColorEnabled(true);
        orderTreeViewerSettings.setBlotterSelectionBorderEnabled(false);
        orderTreeViewerSettings.setBlotterGridLinesEnabled(true);
        orderTreeViewerSettings.setBlotterAmendPanelEnabled(false);
        orderTreeViewerSettings.setValidityColorEnabled(false);
        orderTreeViewerSettings.setQuantityColorEnabled(false);
        orderTreeViewerSettings.setInstructionColorEnabled(false);	
        orderTreeViewerSettings.setOrderIdColourEnabled(true);
        orderTreeViewerSettings.setInboxPanelEnabled(false);
        orderTreeViewerSettings.setClientOrderPanelEnabled(false);
        orderTreeViewerSettings.setDoubleClickAcknowledgeEnabled(false);
        orderTreeViewerSettings.setHitRemainderButtonEnabled(false);
		return orderTreeViewerSettings;
	}

    /**
     * Delegate clone to superclass, and convert to correct type.
     */
    @Override
    public OrderTreeViewerSettings clone() {
        // super.clone() returns Object, and the cast expects it to have this runtime class. The
        // checked CloneNotSupportedException is turned into an unchecked InternalError, so callers
        // need no try block.
        try {
            return (OrderTreeViewerSettings)super.clone();
        }
        catch (CloneNotSupportedException e) {
            // Should never happen
            throw new InternalError();
        }
    }
	
    
}
