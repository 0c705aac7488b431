/*
 * Decides the background and foreground of one cell from two settings objects: row-level ones that
 * can be swapped and default ones fixed at construction. Subclasses supply the colour pairs and
 * custom flags for one field. applyColours combines them, preferring implied colours for implied
 * cells, then row over default custom colours. Call setColourSettings before applyColours when a
 * row's settings change.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

import java.awt.Color;

public abstract class InstrumentColourRule {

    /**
     * side selects bid or offer implied colours; rowSettings may be null, but defaultSettings is
     * dereferenced unchecked here and in the subclasses.
     */
    public InstrumentColourRule(BuySell side, InstrumentViewerColourSettings2 rowSettings, InstrumentViewerColourSettings2 defaultSettings) {
        this.rowSettings = rowSettings;
        this.defaultSettings = defaultSettings;
        this.side = side;
    }

    /**
     * Replaces only the row-level settings; passing null makes every row-level check fall back to
     * the defaults.
     */
    public final void setColourSettings(InstrumentViewerColourSettings2 rowSettings) {
        this.rowSettings = rowSettings;
    }

    public abstract boolean hasCustomColours();
    public abstract boolean hasCustomRowColours();
    public abstract Color getBackgroundColour();
    public abstract Color getForegroundColour();
    public abstract Color getRowBackgroundColour();
    public abstract Color getRowForegroundColour();

    /**
     * Default false: custom colours are applied only to cells whose background is not Color.WHITE;
     * subclasses return true to colour every cell.
     */
    protected boolean alwaysApplies() {
        return false;
    }

    public final void applyColours(CellValue cell, boolean implied) {
        // Implied cells use implied colours from rowSettings if flagged there, otherwise from
        // defaultSettings; if neither is flagged the cell is left as it is, and the field flags
        // below are not consulted.
        if(implied) {
            if (rowSettings != null && rowSettings.isCustomImpliedColours()) {
                // Buy takes the bid colours, sell takes the offer colours, and any other side
                // passes null.
                cell.setBackground(side == BuySell.BS_BUY ? rowSettings.getImpliedBidBackgroundColour() : side == BuySell.BS_SELL ? rowSettings.getImpliedOfferBackgroundColour() : null);
                cell.setForeground(side == BuySell.BS_BUY ? rowSettings.getImpliedBidForegroundColour() : side == BuySell.BS_SELL ? rowSettings.getImpliedOfferForegroundColour() : null);
            } else if (defaultSettings.isCustomImpliedColours()) {
                cell.setBackground(side == BuySell.BS_BUY ? defaultSettings.getImpliedBidBackgroundColour() : side == BuySell.BS_SELL ? defaultSettings.getImpliedOfferBackgroundColour() : null);
                cell.setForeground(side == BuySell.BS_BUY ? defaultSettings.getImpliedBidForegroundColour() : side == BuySell.BS_SELL ? defaultSettings.getImpliedOfferForegroundColour() : null);
            }
        } else if (hasCustomColours() && (alwaysApplies() || cell.getBackground() != Color.WHITE)) {
            if (hasCustomRowColours()) {
                cell.setBackground(getRowBackgroundColour());
                cell.setForeground(getRowForegroundColour());
            } else {
                cell.setBackground(getBackgroundColour());
                cell.setForeground(getForegroundColour());
            }
        }
    }

    protected InstrumentViewerColourSettings2 rowSettings;
    protected InstrumentViewerColourSettings2 defaultSettings;
    private BuySell side;

}
